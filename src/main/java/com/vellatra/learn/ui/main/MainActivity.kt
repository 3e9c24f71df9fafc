/*
 * Hosts the app's five bottom tabs, swapping their fragments inside flMain by hiding the previous
 * one and showing or adding the chosen one. On every resume it refreshes the notification red dot
 * and question state from the server through a signed request. It also checks the IM connection
 * and logs in again when needed, fetching the IM account and token from the server first if none
 * are stored. A receiver registered in onCreate and removed in onDestroy turns push broadcasts
 * into notifications or state refreshes. All network subscriptions share one CompositeDisposable,
 * which is cleared on destroy.
 */
package com.vellatra.learn.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.jpush.ExampleUtil
import com.vellatra.learn.jpush.JPushNotification
import com.vellatra.learn.jpush.LocalBroadcastManager
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.login.LoginActivity
import com.vellatra.learn.ui.notify.AllNotifyFragment
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.ProtocolDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_main.*

import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity(), View.OnClickListener {

    // 首页
    private var mainFragment: MainFragment = MainFragment()

    // 学习辅导
    private val recentContactsFragment: GradeFragment = GradeFragment()

    // 消息辅导
    private val notifyFragment: AllNotifyFragment = AllNotifyFragment()

    // 测试班
    private val classFragment: MainClassFragment = MainClassFragment()

    // 我的
    private val myFragment: MyFragment = MyFragment()

    // 上次选中的位置
    private var lastSelectedPosition: Int = 0

    // 选中的view
    private var fragments: Array<Fragment>? = null

    //退出时间
    private var exitTime: Long = 0

    /**
     * Gets the type state from updateState and the question state from the red-tips response, so
     * the fragments observing it follow the server.
     */
    private lateinit var viewModel: MainViewModel

    private lateinit var viewModelFactory: MainViewModelFactory

    /**
     * Set to notifyFragment in onCreate, so the notify tab receives each msgState that updateState
     * reads.
     */
    private var listener: MainToNotifyListener? = null

    /**
     * Holds every network subscription so onDestroy can clear them all, which stops late responses
     * from touching views that are gone.
     */
    private var compositeDisposable: CompositeDisposable? = null

    private var mMessageReceiver: MessageReceiver? = null

    /**
     * The IM login in flight, or null. loginIm aborts it before starting another, and each
     * callback resets it to null.
     */
    private var loginRequest: AbortableFuture<LoginInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModelFactory = MainViewModelFactory()
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)
        compositeDisposable = CompositeDisposable()

        // Both branches put mainFragment in flMain at position 0, which is the starting value of
        // lastSelectedPosition, so the first switch hides the right fragment.
        if (savedInstanceState != null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.flMain, mainFragment
            ).commit()
        } else {
            mainFragment = MainFragment()
            supportFragmentManager.beginTransaction().add(R.id.flMain, mainFragment).commit()
        }

        listener = notifyFragment
        // The order here fixes the tab positions used by change0 to change4: 0 home, 1 grade, 2
        // notify, 3 class, 4 my.
        fragments =
            arrayOf(mainFragment, recentContactsFragment, notifyFragment, classFragment, myFragment)
        lyMain_main.setOnClickListener(this)
        lyMain_im.setOnClickListener(this)
        lyMain_my.setOnClickListener(this)
        lyMain_class.setOnClickListener(this)
        lyMain_notify.setOnClickListener(this)

        // The receiver is registered here and unregistered in onDestroy, so it lives exactly as
        // long as the activity.
        protocolDialog()
        registerMessageReceiver()
    }

    /**
     * Runs on every return to the screen, so the IM unread dot, the IM login and the red tips are
     * refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        getLoginIMState()
        updateState()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lyMain_main -> change0()
            R.id.lyMain_im -> change1()
            // Opening the notify tab hides its red dot at once, before the next updateState sets
            // it again from the server.
            R.id.lyMain_notify -> {
                change2()
                ivMain_notify_red.visibility = View.GONE
                listener?.onMessage("hahaha")
            }
            R.id.lyMain_class -> {
                // 班级页需要先登录
                val isLogin = SPUtil.get(this, "app_login", false)
                if (isLogin) {
                    change3()
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
            R.id.lyMain_my -> change4()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed here. A second press within 2000 ms finishes the
        // activity; otherwise a toast is shown and the time is recorded. Since exitTime starts at
        // 0, the first press always shows the toast. For example, presses at t and t+1500 exit,
        // but presses at t and t+2500 only show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast(this, "再按一次退出程序")
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each changeN method switches to its fragment, resets every tab to the normal icon and black
     * text, and then highlights its own tab. That order matters: calling defaultView after the
     * highlight would undo it.
     */
    private fun change0() {
        changeView(0)
        defaultView()
        ivMain_main.setImageResource(R.mipmap.ic_tabbarhome_s)
        tvMain_main.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
    }

    private fun change1() {
        changeView(1)
        defaultView()
        ivMain_im.setImageResource(R.mipmap.ic_tabbarnews_s)
        tvMain_im.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
    }

    private fun change2() {
        changeView(2)
        defaultView()
        ivMain_notify.setImageResource(R.mipmap.ic_tabbarnote_s)
        tvMain_notify.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
    }

    private fun change3() {
        changeView(3)
        defaultView()
        ivMain_class.setImageResource(R.mipmap.ic_tabbarsch_s)
        tvMain_class.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
    }

    private fun change4() {
        changeView(4)
        defaultView()
        ivMain_my.setImageResource(R.mipmap.ic_tabbarmy_s)
        tvMain_my.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
    }

    private fun defaultView() {
        ivMain_main.setImageResource(R.mipmap.ic_tabbarhome_n)
        ivMain_notify.setImageResource(R.mipmap.ic_tabbarnote_n)
        ivMain_my.setImageResource(R.mipmap.ic_tabbarmy_n)
        ivMain_class.setImageResource(R.mipmap.ic_tabbarsch_n)
        ivMain_im.setImageResource(R.mipmap.ic_tabbarnews_n)

        tvMain_main.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_black
            )
        )
        tvMain_notify.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_black
            )
        )
        tvMain_my.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_black
            )
        )
        tvMain_class.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_black
            )
        )
        tvMain_im.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_black
            )
        )
    }

    /**
     * Does nothing to the fragments when the same tab is tapped again. Otherwise it hides the last
     * fragment and adds the target the first time it is shown or shows it later. For example,
     * going from 0 to 3 the first time hides mainFragment and adds classFragment; going back to 3
     * later only shows it. Each switch is recorded on the back stack.
     */
    private fun changeView(position: Int) {
        if (lastSelectedPosition != position) {
            val fragmentManager: FragmentManager = supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.hide(fragments!![lastSelectedPosition])
            if (!fragments!![position].isAdded) {
                transaction.add(R.id.flMain, fragments!![position])
            } else {
                transaction.show(fragments!![position])
            }
            transaction.addToBackStack(null)
            transaction.commit()
        }
        // Updated even when no transaction ran, so it always names the fragment that is currently
        // visible.
        lastSelectedPosition = position
    }

    /**
     * 隐私政策
     */
    private fun protocolDialog() {
        // The dialog appears on every launch until the stored flag becomes "1"; with the default
        // "0" it shows on first run.
        val string = SPUtil.get(this, "app_private_protocol", "0")
        if (string != "1"){
            val protocolDialog = ProtocolDialog.newInstance("file:///android_asset/private_data.html")
            protocolDialog.show(supportFragmentManager, "protocol")
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this)?.unregisterReceiver(mMessageReceiver!!)
        compositeDisposable?.clear()
        super.onDestroy()
    }

    /**
     * JPush通知接收
     */
    inner class MessageReceiver : BroadcastReceiver() {
        /**
         * Only MESSAGE_RECEIVED_ACTION is handled, and the "type" extra picks the branch: push
         * messages become a system notification, "update" re-runs updateState, and any other type
         * is ignored. Any exception is caught and printed, so a bad broadcast cannot crash the
         * activity.
         */
        override fun onReceive(context: Context, intent: Intent) {
            try {
                Logger.d(intent.action)
                if (MESSAGE_RECEIVED_ACTION == intent.action) {
                    when (intent.getStringExtra("type")) {
                        TYPE_PUSH -> {
                            val message = intent.getStringExtra(KEY_MESSAGE)
                            val extras = intent.getStringExtra(KEY_EXTRAS)
                            val showMsg = StringBuilder()
                            showMsg.append(KEY_MESSAGE + " : " + message + "\n")
                            if (!ExampleUtil.isEmpty(extras)) {
                                showMsg.append(KEY_EXTRAS + " : " + extras + "\n")
                            }
                            val notify = JPushNotification(this@MainActivity)
                            val title = "学习猫"
                            // Every push is posted with the same id, 123, and a fixed title, with
                            // the pushed message as its content.
                            notify.notify(123, notify.getPrimaryNotification(title, message))
                        }
                        "update" -> {
                            updateState()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 注册接收消息广播
     */
    private fun registerMessageReceiver() {
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        // The filter accepts only MESSAGE_RECEIVED_ACTION, so the sender must use the same action
        // string as the companion constant.
        filter.priority = 1000
        filter.addAction(MESSAGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(this)?.registerReceiver(
            mMessageReceiver!!,
            filter
        )
    }

    private fun updateRegisterID() {
        val map: MutableMap<String, String> = mutableMapOf()
        val uId = SPUtil.get(this, "user_id", "-1")
    }

    /**
     * Called from onResume and from the "update" broadcast. It pushes the stored app type to the
     * view model (default "2"), then asks GetInfo for NewRedTips with uId and a sign made by
     * hashing uId with a fixed suffix using MD5.
     */
    private fun updateState() {
        val type: String = SPUtil.get(this, "app_type", "2")
        viewModel.setTypeState(type)
        val map: MutableMap<String, String> = mutableMapOf()
        val uId: String = SPUtil.get(this, "user_id", "-1")
        val sign = MD5.stringToMD5(uId + "SIGN_SALT_PLACEHOLDER")
        map["uId"] = uId
        map["sign"] = sign
        map["action"] = "NewRedTips"
        val httpservice: HttpService =
            HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            httpservice.getDatas("GetInfo", map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { s ->
                    try {
                        val obj = JSONObject(s)
                        Logger.d("TAG", obj.toString())
                        // Nothing is updated unless ret is "1". In that case a msgState of "1"
                        // shows the notify dot and any other value hides it, and the same msgState
                        // is passed on to the notify fragment.
                        if (obj.getString("ret") == "1") {
                            ivMain_notify_red.visibility =
                                if (obj.getString("msgState") == "1") View.VISIBLE else View.GONE
                            viewModel.setQuestionState(obj.getString("QAState"))
                            listener?.onMessage(obj.getString("msgState"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, Consumer<Throwable> { it.printStackTrace() }, Action { })
        )
    }


    /**
     * 获取IM登录状态
     */
    private fun getLoginIMState() {
        // LOGINED only updates the IM unread dot. NET_BROKEN and UNLOGIN try to log in again, and
        // every other status does nothing.
        when (NIMClient.getStatus()) {
            StatusCode.LOGINED -> {
                val unreadNum = NIMClient.getService( MsgService::class.java).totalUnreadCount
                ivMain_im_red.visibility = if (unreadNum>0) View.VISIBLE else View.GONE
            }
            StatusCode.NET_BROKEN, StatusCode.UNLOGIN -> {
                val isLogin: Boolean = SPUtil.get(this, "app_login", false)
                val account: String = SPUtil.get(this, "user_account", "")
                val hasAccount = account.isNotEmpty()

                // IM login is tried only when the app itself is logged in. A stored account is
                // used with the stored token; with no account, a new token is requested from the
                // server.
                if (isLogin) {
                    if (hasAccount) {
                        val imToken: String = SPUtil.get(this, "user_token", "")
                        loginIm(imToken, account)
                    } else {
                        val map: MutableMap<String, String> = mutableMapOf()
                        val uId: String = SPUtil.get(this, "user_id", "-1")
                        val sign: String = MD5.stringToMD5(uId + "SIGN_SALT_PLACEHOLDER")
                        map["uId"] = uId
                        map["sign"] = sign
                        map["action"] = "GetYunXinToken"

                        val httpservice: HttpService =
                            HttpRetrofit.getStringRetrofit()
                                .create(HttpService::class.java)

                        compositeDisposable?.add(
                            httpservice.getDatas("GetInfo", map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<String> { s ->
                                    try {
                                        val obj = JSONObject(s)
                                        Logger.d("TAG", obj.optString("ret"))
                                        // Both the outer ret of "1" and yxReturn.code of "200" are
                                        // needed before accid and token are saved. Saving them
                                        // first means the next resume takes the stored-account
                                        // branch instead of asking again.
                                        if (obj.getString("ret") == "1") {
                                            val yxReturn: JSONObject = obj.getJSONObject("yxReturn")
                                            val code: String = yxReturn.getString("code")
                                            if (code == "200") {
                                                val info = yxReturn.getJSONObject("info")
                                                val token = info.getString("token")
                                                val accid = info.getString("accid")

                                                SPUtil.put(this, "user_account", accid)
                                                SPUtil.put(this, "user_token", token)
                                                loginIm(token, accid)
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }, Consumer<Throwable> { obj -> obj.printStackTrace() }, Action { })
                        )
                    }
                }
            }
        }
    }

    /**
     * Keeps at most one login request open: any earlier one is aborted before the new
     * NimUIKit.login call. All three callbacks only log and clear loginRequest, so a failed login
     * is retried on the next resume.
     */
    private fun loginIm(token: String, account: String) {
        if (loginRequest != null) {
            loginRequest?.abort()
            loginRequest = null
        }
        run {
            //创建登录对象
            loginRequest = NimUIKit.login(LoginInfo(account, token), object : RequestCallback<LoginInfo?> {
                override fun onSuccess(p0: LoginInfo?) {
                    Logger.d("登录IM: ---> " + p0?.customClientType)
                    loginRequest = null
                }

                override fun onFailed(p0: Int) {
                    Logger.d("登录失败IM: ---> " + p0)
                    loginRequest = null
                }

                override fun onException(p0: Throwable?) {
                    p0?.printStackTrace()
                    loginRequest = null
                }
            })
        }
    }

    companion object {
        /**
         * Must equal the action set by whoever sends the push broadcasts, or MessageReceiver will
         * never see them.
         */
        const val MESSAGE_RECEIVED_ACTION = "com.vellatra.learn.MESSAGE_RECEIVED_ACTION"
        const val KEY_MESSAGE = "message"
        const val KEY_EXTRAS = "extras"
        /**
         * Compared with the "type" extra to pick the notification branch, while "update" is
         * matched as a literal string in the receiver.
         */
        private const val TYPE_PUSH = "jpush"
    }
}
