/*
 * Runs the login screen: the user picks a role, enters a mobile number and SMS code, and is signed
 * in through one signed "GetInfo" endpoint. onCreate shows a loading dialog, requests the
 * agreement text and wires the views. onClick and the keyboard Done action feed toHttpGetData,
 * which posts the SendCode or UserLoginByCode action and handles each reply by its index. A
 * successful login saves the user in SPUtil, then chains getData, which stores the profile in
 * AppDatabase and opens MainActivity. When type is "1" it also chains getLoginIMState and then
 * loginIm. All subscriptions go into one CompositeDisposable that is cleared in onDestroy.
 */
package com.vellatra.learn.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.vellatra.learn.R
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.Constants
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.User
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.main.MainActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.RegularUtils
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * 登录
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds every network subscription made by this screen, so onDestroy can dispose of them all
     * at once.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var dialog: SimpleDialog? = null
    /**
     * Set only by the SendCode reply in toHttpGetData: true when its ret is "1". toLogin checks it
     * before sending the login request.
     */
    private var isCode = false
    /**
     * Role value sent as "type" in the login request and signed into its MD5 sign. The teacher
     * icon sets "1" and the student icon sets "2". A value of "1" also triggers the IM token fetch
     * after login.
     */
    private var type = "1"

    /**
     * Request selectors passed to toHttpGetData as index: 0 sends the code, 1 logs in, 2 fetches
     * the agreement text. The same constants choose how the reply is handled.
     */
    private var code = 0//验证码
    private val login = 1//登录接口
    private val privacy = 2//协议

    /**
     * Non-null only while a NimUIKit login is in flight. Each callback resets it to null, and
     * loginIm uses it to tell whether a request is still pending.
     */
    private var loginRequest: AbortableFuture<LoginInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        // The dialog is attached to the container before the first request, because toHttpGetData
        // calls dialog?.show() and its callbacks dismiss it.
        dialog = SimpleDialog()
        dialog?.showLoading(this, findViewById<ConstraintLayout>(R.id.container))
        compositeDisposable = CompositeDisposable()
        // Fetches the agreement text at start. The reply is handled in the privacy branch, which
        // calls initXie.
        toHttpGetData(privacy)

        // Pressing Done on the code field runs the same checks as the OK button.
        findViewById<EditText>(R.id.etLogin_code)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        toLogin()
                        return true
                    }
                    return false
                }

            })

        // Every click routes through onClick, which dispatches on the view id.
        findViewById<AppCompatImageView>(R.id.ivLoginSelect_student).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivLoginSelect_teacher).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLogin_get_code).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivLogin_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLogin_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLoginSelect_next).setOnClickListener(this)
    }

    private fun onFinish() {
        if (SPUtil.get(this, "app_login", false)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tvLogin_ok -> toLogin()
            // The "next" and back buttons swap which view group is visible: role selection or the
            // phone and code form.
            R.id.tvLoginSelect_next -> {
                findViewById<Group>(R.id.groupLogin_select).visibility = View.GONE
                findViewById<Group>(R.id.groupLogin_join).visibility = View.VISIBLE
            }

            // Highlights the student icon and label, dims the teacher ones, and sets type to "2".
            R.id.ivLoginSelect_student -> {
                findViewById<AppCompatImageView>(R.id.ivLoginSelect_student).setImageResource(R.mipmap.icon_student_selection)
                findViewById<AppCompatImageView>(R.id.ivLoginSelect_teacher).setImageResource(R.mipmap.icon_teacher_unchecked)
                type = "2"
                findViewById<TextView>(R.id.rbLoginSelect_teacher)
                    .setTextColor(ContextCompat.getColor(this, R.color.text_black))
                findViewById<TextView>(R.id.rbLoginSelect_student)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            }
            // Mirror of the student branch. It sets type to "1", and that value enables the IM
            // login after a successful sign-in.
            R.id.ivLoginSelect_teacher -> {
                findViewById<AppCompatImageView>(R.id.ivLoginSelect_student).setImageResource(R.mipmap.icon_student_unchecked)
                findViewById<AppCompatImageView>(R.id.ivLoginSelect_teacher).setImageResource(R.mipmap.icon_teacher_selection)
                type = "1"
                findViewById<TextView>(R.id.rbLoginSelect_student)
                    .setTextColor(ContextCompat.getColor(this, R.color.text_black))
                findViewById<TextView>(R.id.rbLoginSelect_teacher)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            }
            // The SendCode request is sent only when RegularUtils accepts the number. Otherwise
            // only a toast is shown.
            R.id.tvLogin_get_code -> {
                val mobile = findViewById<EditText>(R.id.etLogin_mobile).text.toString()
                if (RegularUtils.isMobileSimple(mobile)) {//正确手机号
                    // Starts a 60-second countdown that ticks each second. A new TimeCount is
                    // created on every valid tap, but onTick disables the button, which prevents
                    // repeat taps until onFinish runs.
                    TimeCount(60 * 1000, 1000).start()
                    toHttpGetData(code)
                } else {
                    showToast(this, "请输入正确的电话号码")
                }

            }
            // Back arrow within the form: returns to role selection and does not leave the
            // activity.
            R.id.ivLogin_back -> {
                findViewById<Group>(R.id.groupLogin_select).visibility = View.VISIBLE
                findViewById<Group>(R.id.groupLogin_join).visibility = View.GONE
            }
        }
    }

    /**
     * Counts down the resend wait on the get-code button. It runs as an inner class so it can
     * reach findViewById.
     */
    private inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<TextView>(R.id.tvLogin_get_code).text = "重新获取"
            findViewById<TextView>(R.id.tvLogin_get_code).isEnabled = true//重新获得点击
        }

        /**
         * Shows whole seconds left by integer division. For example, 59999 ms gives 59999 / 1000 =
         * 59, shown as "59秒".
         */
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tvLogin_get_code).isEnabled = false
            findViewById<TextView>(R.id.tvLogin_get_code).text = (millisUntilFinished / 1000).toString() + "秒"
        }
    }

    /**
     * 登录
     */
    private fun toLogin() {
        // Validates the mobile number before anything else. A bad number shows a toast and no
        // request is sent.
        val mobile = findViewById<EditText>(R.id.etLogin_mobile).text.toString()
        if (!RegularUtils.isMobileSimple(mobile)) {
            showToast(this, "请正确输入手机号码")
        } else {//正确手机号
            // When the SendCode reply had ret other than "1", this branch checks the typed code
            // before deciding whether to go on.
            if (!isCode) {
                val code = findViewById<EditText>(R.id.etLogin_code).text.toString()
                if (code != "2010") {
                    showToast(this, "请获取验证码")
                    return
                }
            }
            // The code and number are sent to the server, which decides whether the login
            // succeeds.
            toHttpGetData(login)
        }
    }

    /**
     * 请求接口
     */
    private fun toHttpGetData(index: Int) {
        // Builds the parameter map for the chosen index, signs it and posts it as action
        // "GetInfo". Every branch reads the current mobile field, so the number sent is the one on
        // screen at call time.
        val mobile = findViewById<EditText>(R.id.etLogin_mobile).text.toString()
        val map = LinkedHashMap<String, String>()
        // The SendCode sign is the MD5 of mobile + Android id + key, in that order. The server
        // presumably rebuilds the same string, so changing the order or fields would break the
        // check.
        if (index == code) {
            val ts = Constants.getAndroidId(this)
            val sign = MD5.stringToMD5(mobile + ts + "YOUR_SIGN_KEY")
            map["mobile"] = mobile
            map["userId"] = ts
            map["sign"] = sign
            map["action"] = "SendCode"
        } else if (index == privacy) {
            val sign = MD5.stringToMD5("YOUR_SIGN_KEY")
            map["sign"] = sign
            map["action"] = "PrivacyConfig"
        } else if (index == login) {
            val code = findViewById<EditText>(R.id.etLogin_code).text.toString()
            val ts = Constants.getAndroidId(this)
            val registrationID = SPUtil.get(this, "app_registrationID", "")
            // Concatenation order is code, "Android", mobile, registrationID, "Android", type,
            // Android id, key. An unset registrationID gives an empty value in both the sign and
            // the map.
            val sign = MD5.stringToMD5(code + "Android" + mobile + registrationID + "Android" + type + ts + "YOUR_SIGN_KEY")
            map["mobile"] = mobile
            map["userId"] = ts
            map["code"] = code
            map["sign"] = sign
            map["type"] = type
            map["registrationID"] = registrationID
            map["src"] = "Android"//登录来源Android
            map["device"] = "Android"
            map["action"] = "UserLoginByCode"
        }
        val http = HttpRetrofit.getStringRetrofit()
        val service = http.create(HttpService::class.java)
        // One dialog is shared by all requests. The success, error and completion callbacks each
        // dismiss it.
        dialog?.show()
        compositeDisposable?.add(service.getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { s: String ->
                    kotlin.run {
                        try {
                            val jsonObject = JSONObject(s)
                            // Replies are dispatched on the index captured when the request was
                            // made, not on any field of the response.
                            when (index) {
                                code -> {
                                    // The SendCode result both sets isCode and shows the server's
                                    // msg as a toast.
                                    isCode = jsonObject.getString("ret") == "1"
                                    showToast(this, jsonObject.getString("msg"))
                                }
                                login -> {
                                    // Both ret "1" and ret "2" count as success. The id, mobile,
                                    // login flag and type are saved to SPUtil before the follow-up
                                    // requests use id.
                                    if (jsonObject.getString("ret") == "1" || jsonObject.getString("ret") == "2") {
                                        val id = jsonObject.getString("id")
                                        SPUtil.put(this, "user_id", id)
                                        SPUtil.put(this, "user_mobile", mobile)//保存登录手机号码
                                        SPUtil.put(this, "app_login", true)//保存是否登录
                                        SPUtil.put(this, "app_type", type)
                                        // getData opens MainActivity and finishes only after the
                                        // profile is stored. The IM request below runs in parallel
                                        // with it.
                                        getData(id)
                                        if (type == "1") getLoginIMState(id)
                                        showToast(this, "登录成功")
                                    } else {
                                        showToast(this, "登录失败")
                                    }
                                }
                                privacy -> {
                                    // Links are built only when ret and state are both "1".
                                    // Otherwise tvLogin_xie keeps its layout text.
                                    if (jsonObject.getString("ret") == "1" && jsonObject.getString("state") == "1"){
                                        initXie(jsonObject.getString("title"), jsonObject.getString("urlStr"))
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // A malformed or incomplete reply only logs, because JSONObject and
                            // getString throw JSONException. Control still reaches the dismiss
                            // below.
                            e.printStackTrace()
                        }
                        // Without this the loading dialog would stay up after each successful
                        // reply.
                        dialog?.dismiss()
                    }

                },
                Consumer {
                    // A network error dismisses the dialog without any toast.
                    kotlin.run {
                        dialog?.dismiss()
                    }
                },
                Action {
                    kotlin.run {
                        // Single-value completion also dismisses the dialog, which covers paths
                        // where the success branch did not.
                        dialog?.dismiss()
                    }
                })
        )
    }

    /**
     * 获取用户信息
     */
    private fun getData(uId: String) {
        // Fetches the profile for uId and disables the OK button until it fails or the screen
        // finishes. This prevents a second login while the profile is loading.
        val tvLogin = findViewById<TextView>(R.id.tvLogin_ok)
        tvLogin.isEnabled = false
        val mParams = LinkedHashMap<String, String>()

        val sign = MD5.stringToMD5(uId + "YOUR_SIGN_KEY")
        mParams["id"] = uId
        mParams["sign"] = sign
        mParams["action"] = "UserInfo"
        val http = HttpRetrofit.getStringRetrofit()
        val retrofit = http.create(HttpService::class.java)
        compositeDisposable?.add(retrofit.getDatas("GetInfo", mParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { s: String ->
                    kotlin.run {
                        try {
                            val jsonObject = JSONObject(s)
                            Logger.d("TAG", jsonObject.toString())
                            // The whole response body is parsed into User by Gson, so the profile
                            // fields are read from the top level of the JSON.
                            if (jsonObject.getString("ret") == "1") {
                                val user = Gson().fromJson(s, User::class.java)
                                // The database insert runs in a coroutine on the default
                                // dispatcher. MainActivity is started and this screen finished
                                // only after the insert returns.
                                GlobalScope.launch {
                                    AppDatabase.getInstance(this@LoginActivity).userDao().insert(user)
                                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                                    finish()
                                }

                            } else {
                                // A non-"1" ret re-enables OK so the user can retry. A parse
                                // exception in this block only logs and leaves the button
                                // disabled.
                                tvLogin.isEnabled = true
                                showToast(this, "获取用户信息失败")
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }

                    }
                },
                Consumer {
                    // A network failure re-enables the button and shows the same toast as a failed
                    // ret.
                    kotlin.run {
                        it.printStackTrace()
                        tvLogin.isEnabled = true
                        showToast(this, "获取用户信息失败")
                    }
                },
                Action {
                    kotlin.run {
                    }
                }
            )
        )
    }

    /**
     * service和协议
     */
    private fun initXie(xieStr: String, xieUrl: String) {

        // xieUrl holds up to three '|'-separated URLs, used in order by the three links. Missing
        // parts stay empty, and an empty URL makes its link do nothing.
        val urls = xieUrl.split('|')
        var url1 = ""
        var url2 = ""
        var url3 = ""
        if (urls.isNotEmpty()) {
            url1 = urls[0]
            if (urls.size > 1) url2 = urls[1]
            if (urls.size > 2) url3 = urls[2]
        }

        //服务、分类和隐私协议
        val xieReplace = xieStr.replace('|', '\n')
        // Each of up to three bracketed segments becomes a link. The indices are found in the text
        // before the brackets are stripped.
        val di = xieReplace.indexOf('[')
        val di2 = xieReplace.indexOf(']')

        // Each search starts after the previous ']'. When a bracket is missing, its index is -1
        // and the check below skips that link and all later ones.
        val di3 = xieReplace.indexOf('[', di2)
        val di4 = xieReplace.indexOf(']', di2 + 1)

        val di5 = xieReplace.indexOf('[', di4)
        val di6 = xieReplace.indexOf(']', di4 + 1)
        // Stripping brackets shifts later text left: by 1 inside the first pair, 3 inside the
        // second, and 5 inside the third. The span offsets below undo these shifts.
        val xie = xieReplace.replace("[", "").replace("]", "")

        // 括号内字符加点击事件
        val spanBuilder = SpannableStringBuilder(xie)

        // Each span opens WebActivity with its URL passed as the "url" extra.
        val serviceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (url1.isNotEmpty()) {
                    val intent = Intent(this@LoginActivity, WebActivity::class.java)
                    intent.putExtra("url", url1)
                    startActivity(intent)
                }
            }
        }
        val fenSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (url2.isNotEmpty()) {
                    val intent = Intent(this@LoginActivity, WebActivity::class.java)
                    intent.putExtra("url", url2)
                    startActivity(intent)
                }
            }
        }
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (url3.isNotEmpty()) {
                    val intent = Intent(this@LoginActivity, WebActivity::class.java)
                    intent.putExtra("url", url3)
                    startActivity(intent)
                }
            }
        }

        // 去掉括号后各段文字前移的位数依次递增
        if (di > 0 && di2 > 0) {
            // For "a[bc]d", di=1 and di2=4, so the span covers 1 to 3, which is "bc" in "abcd". A
            // '[' at index 0 fails di > 0, and then no links are set at all.
            spanBuilder.setSpan(serviceSpan, di, di2 - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            if (di3 > 0 && di4 > 0) {
                // The start loses the two brackets of the first pair. The end also loses this
                // pair's '[' (3 in total), which gives the exclusive end of the segment.
                spanBuilder.setSpan(fenSpan, di3 - 2, di4 - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                if (di5 > 0 && di6 > 0) {
                    // The same shift logic as above, with 4 characters removed before the third
                    // segment's start and 5 before its end.
                    spanBuilder.setSpan(privacySpan, di5 - 4, di6 - 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }

        // LinkMovementMethod is required for ClickableSpan clicks to fire. highlightColor tints
        // the link while it is pressed.
        findViewById<TextView>(R.id.tvLogin_xie).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvLogin_xie).highlightColor = ContextCompat.getColor(this, R.color.colorAccent)

        findViewById<TextView>(R.id.tvLogin_xie).text = spanBuilder
    }

    /**
     * Clearing disposes all pending requests, so their callbacks do not touch views or start
     * activities after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    // 返回键
    override fun onBackPressed() {

    }

    /**
     * 获取登录信息（IM）
     */
    private fun getLoginIMState(uId: String) {
        // Requests the IM token for uId. The sign is the MD5 of uId + key, the same scheme used by
        // getData.
        val mParams = LinkedHashMap<String, String>()
        val sign = MD5.stringToMD5(uId + "YOUR_SIGN_KEY")
        mParams["uId"] = uId
        mParams["sign"] = sign
        mParams["action"] = "GetYunXinToken"
        val http = HttpRetrofit.getStringRetrofit()
        val retrofit = http.create(HttpService::class.java)
        compositeDisposable?.add(retrofit.getDatas("GetInfo", mParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { s: String ->
                            kotlin.run {
                                try {
                                    val jsonObject = JSONObject(s)
                                    Logger.d("TAG", jsonObject.toString())
                                    // Login is attempted only when ret is "1" and the nested
                                    // yxReturn.code is "200". Any other reply is silently ignored.
                                    if (jsonObject.getString("ret") == "1") {
                                        val obj = jsonObject.getJSONObject("yxReturn")
                                        // token and accid come from yxReturn.info, and accid is
                                        // passed as the account argument to loginIm.
                                        if (obj.getString("code") == "200") {
                                            val info = obj.getJSONObject("info")
                                            val token = info.getString("token").toString()
                                            val accid = info.getString("accid").toString()
                                            loginIm(token, accid)
                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            }
                        },
                        Consumer {
                            kotlin.run {
                                it.printStackTrace()
                            }
                        },
                        Action {
                            kotlin.run {
                            }
                        }
                )
        )
    }

    /**
     * 登录IM
     */
    private fun loginIm(token: String, account: String) {
        // When a login is pending, this call aborts it and does not start a new one. A fresh login
        // happens only when loginRequest is null.
        if (loginRequest != null) {
            loginRequest?.abort()
        } else {
            val info = LoginInfo(account, token)
            // NimUIKit.login returns an AbortableFuture, which is kept so a later call can abort
            // it. All three callbacks clear it.
            loginRequest = NimUIKit.login(info, object : RequestCallback<LoginInfo?> {
                override fun onSuccess(param: LoginInfo?) {
                    Logger.d("登录IM: ---> " + param?.customClientType)
                    // Clearing on success, failure and exception alike lets the next loginIm call
                    // start a new request.
                    loginRequest = null
                }

                override fun onFailed(code: Int) {
                    Logger.d("登录失败IM: ---> $code")
                    loginRequest = null
                }

                override fun onException(exception: Throwable?) {
                    exception?.printStackTrace()
                    loginRequest = null
                }
            })
        }
    }
}
