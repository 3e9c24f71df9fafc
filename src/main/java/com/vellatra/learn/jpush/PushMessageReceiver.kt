/*
 * Receives JPush SDK callbacks and turns them into app actions. When a notification is opened, its
 * extras are parsed into Notify and its kind picks either ClassActivity or
 * QuestionsDetailActivity. Arrived notifications and custom messages are re-sent as in-process
 * broadcasts under one shared action, so listeners inside the app can react. The registration ID
 * is stored through SPUtil, and tag, alias and mobile-number results go to TagAliasOperatorHelper
 * before the superclass handler runs. Parse failures in the notification callbacks are caught and
 * printed rather than propagated.
 */
package com.vellatra.learn.jpush

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.google.gson.Gson
import com.vellatra.learn.model.Notify
import com.vellatra.learn.ui.questions.QuestionsDetailActivity
import com.vellatra.learn.ui.teacher.ClassActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.SPUtil

import org.json.JSONException
import org.json.JSONObject

class PushMessageReceiver : JPushMessageReceiver() {

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Logger.d(TAG, "[onMessage] $customMessage")
        processCustomMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Logger.d(TAG, "[onNotifyMessageOpened] $message")
        try {
            // Null or empty extras skip all routing, so such a notification opens nothing from
            // this receiver.
            if (!message.notificationExtras.isNullOrEmpty()) {
                val notify = Gson().fromJson<Notify>(message.notificationExtras, Notify::class.java)
                // Matching is on exact kind strings; any other value, including null, falls to the
                // empty else branch and nothing is opened.
                when (notify.kind) {
                    "发布通知",
                    "发布问卷" -> {
                        val intent = Intent(context, ClassActivity::class.java).apply {
                            val bundle = Bundle()
                            bundle.putString("kind", notify.kind)
                            // The "type" extra is "detail" on this route and "push" on the
                            // question route, while "qId" carries Notify.id on both.
                            bundle.putString("type", "detail")
                            bundle.putString("qId", notify.id)

                            putExtras(bundle)
                            // NEW_TASK is needed because the Context here is not an Activity;
                            // CLEAR_TOP clears any activities above an existing instance of the
                            // target in that task.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivity(intent)
                    }

                    "答疑解答-新",
                    "答疑解答",
                    "问答解答" -> {
                        val intent = Intent(context, QuestionsDetailActivity::class.java).apply {
                            val bundle = Bundle()
                            bundle.putString("kind", notify.kind)
                            bundle.putString("type", "push")
                            bundle.putString("qId", notify.id)

                            putExtras(bundle)
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivity(intent)

                    }
                    else -> {

                    }
                }

            }

        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Logger.d(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        val nActionExtra = intent.extras!!.getString(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ACTION_EXTRA)
    }


    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        Logger.d(TAG, "[onNotifyMessageArrived] $message")
        try {
            // An arrived notification forwards only its kind, with type "update" and no id, so
            // listeners learn which category changed but not which item.
            if (!message.notificationExtras.isNullOrEmpty()) {
                val notify = Gson().fromJson<Notify>(message.notificationExtras, Notify::class.java)

                val intent = Intent(MESSAGE_RECEIVED_ACTION)
                intent.putExtra("kind", notify.kind)
                intent.putExtra("type", "update")
                // LocalBroadcastManager delivers only to receivers registered in this app's
                // process.
                LocalBroadcastManager.getInstance(context)?.sendBroadcast(intent)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        Logger.d(TAG, "[onNotifyMessageDismiss] $message")
    }

    override fun onRegister(context: Context, registrationId: String) {
        Logger.d(TAG, "[onRegister] $registrationId")
        // Saves the push registration ID under the key "app_registrationID" each time the SDK
        // reports one.
        SPUtil.put(context, "app_registrationID", registrationId)
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        Logger.d(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        Logger.d(TAG, "[onCommandResult] " + cmdMessage)
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // Because of the safe call, a null helper instance means only the superclass handler runs
        // for this result.
        TagAliasOperatorHelper.getInstance()?.onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance()?.onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance()?.onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        TagAliasOperatorHelper.getInstance()?.onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    // forwards the custom message as a local broadcast
    private fun processCustomMessage(context: Context, customMessage: CustomMessage) {
        val message = customMessage.message
        val extra = customMessage.extra

        val intent = Intent(MESSAGE_RECEIVED_ACTION)

        intent.putExtra("message", message)
        intent.putExtra("type", "jpush")
        // Extras are attached only if ExampleUtil.isEmpty rejects them and they parse as a JSON
        // object with at least one key. For example, "{}" parses with length 0 and is dropped, and
        // malformed JSON is swallowed by the catch. In both cases the broadcast still goes out
        // with just "message" and "type".
        if (!ExampleUtil.isEmpty(extra)) {
            try {
                val extraJson = JSONObject(extra)
                if (extraJson.length() > 0) {
                    // The raw extra string is attached, not the parsed JSONObject.
                    intent.putExtra("extras", extra)
                }
            } catch (e: JSONException) {

            }

        }
        LocalBroadcastManager.getInstance(context)?.sendBroadcast(intent)
    }

    companion object {
        private const val TAG = "PushMessageReceiver"
        /**
         * One action is shared by custom messages and arrived notifications, and listeners tell
         * them apart by "type": "jpush" or "update".
         */
        private const val MESSAGE_RECEIVED_ACTION = "com.vellatra.learn.MESSAGE_RECEIVED_ACTION"
    }

    /**
     * The superclass handler runs first, then the switch state and its source code are logged.
     */
    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        Logger.d(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }
}
