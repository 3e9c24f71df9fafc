// Stand-in for JPush (cn.jpush.android.service.JPushMessageReceiver), not served by Maven Central.
// onReceive turns the broadcasts named in JPushInterface into callbacks; the callbacks do nothing by default.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // In this stub only these five actions reach a callback; onConnected,
        // onNotifyMessageDismiss and the operator results are never called here, unlike JPush.
        switch (action) {
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                onMessage(context, new CustomMessage(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), extra));
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                onNotifyMessageArrived(context, new NotificationMessage(extra));
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, new NotificationMessage(extra));
                break;
            case JPushInterface.ACTION_NOTIFICATION_CLICK_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case JPushInterface.ACTION_REGISTRATION_ID:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            default:
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
