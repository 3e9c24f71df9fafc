/*
 * Shows the user's points page: a seven-day sign-in strip, the current point total, one-off tasks
 * that earn points, and a preview of the points shop. Once the locally stored user arrives from
 * the database, the screen requests the point total and task flags from the server. Teacher-type
 * users (type "2") also get their sign-in state. Every request goes through the same "GetInfo"
 * endpoint with an MD5 sign and an action name, and the replies are applied on the main thread.
 * All subscriptions are collected in one CompositeDisposable, which is cleared when the activity
 * is destroyed.
 */
package com.vellatra.learn.ui.integral

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.IntegralShop2Adapter
import com.vellatra.learn.adapter.IntegralSignAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.IntegralShop
import com.vellatra.learn.model.User
import com.vellatra.learn.ui.my.DataActivity
import com.vellatra.learn.ui.questions.QuestionCenterActivity
import com.vellatra.learn.ui.teacher.AddClassActivity
import com.vellatra.learn.ui.teacher.CreateClassActivity
import com.vellatra.learn.utils.ClipToOther
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_integral.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles all clicks itself through onClick, so every clickable view registered in onCreate must
 * have a branch there.
 */
class IntegralActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Stays null until the database observer delivers a row. Until then, the invite and
     * class-creation taps do nothing, and toDataGet falls back to the stored id.
     */
    private var user: User? = null
    /**
     * Created in onCreate before any request is made. Clearing it in onDestroy drops callbacks
     * that would otherwise touch views after the activity is gone.
     */
    private var compositeDisposable: CompositeDisposable? = null

    private var signAdapter: IntegralSignAdapter? = null
    private var shopAdapter: IntegralShop2Adapter? = null
    /**
     * One label per sign-in day. The sign grid uses 7 columns so the whole week fits on one row.
     */
    private val signList: ArrayList<String> = arrayListOf("第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral)
        compositeDisposable = CompositeDisposable()

        rvIntegral_sign.layoutManager = GridLayoutManager(this, 7)
        rvIntegral_shop.layoutManager = GridLayoutManager(this, 2)
        // Starts the adapter with index -1, the same value a server count of 0 would produce,
        // before any sign-in state is loaded.
        signAdapter = IntegralSignAdapter(this, signList, -1)
        shopAdapter = IntegralShop2Adapter(this)
        rvIntegral_sign.adapter = signAdapter
        rvIntegral_shop.adapter = shopAdapter
        swIntegral.setColorSchemeResources(R.color.colorAccent)

        // Must run before any point request can use the real user id. The point and sign-state
        // requests are started from its observer, not from here.
        getDatabaseUser()

        ivIntegral_back.setOnClickListener(this)
        tvIntegral_edit.setOnClickListener(this)
        tvIntegral_detail.setOnClickListener(this)
        tvIntegral_sign.setOnClickListener(this)
        tvIntegral_avatar_setting.setOnClickListener(this)
        tvIntegral_data_setting.setOnClickListener(this)
        tvIntegral_create_setting.setOnClickListener(this)
        tvIntegral_question_setting.setOnClickListener(this)
        tvIntegral_invite_setting.setOnClickListener(this)
        tvIntegral_d_more.setOnClickListener(this)
        ivIntegral_help.setOnClickListener(this)

        // Pull-to-refresh reloads the shop and the point total, and reloads the sign state only
        // for type "2". The spinner is turned off only in the shop request's callbacks.
        swIntegral.setOnRefreshListener{
            getIntegralShop()
            toDataGet("integral")
            if (user?.type == "2") {
                toDataGet("sign_state")
            }
        }
        // The shop list does not depend on the user, so it loads at once without waiting for the
        // database.
        getIntegralShop()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivIntegral_back -> finish()
            R.id.tvIntegral_edit -> showAction()
            R.id.tvIntegral_detail -> {
                val intent = Intent(this, IntegralRecordActivity::class.java)
                intent.putExtra("type", "detail")
                startActivity(intent)
            }
            // Sends the sign-in action. The button is disabled only after the server confirms with
            // ret "1".
            R.id.tvIntegral_sign -> toDataGet("sign")
            R.id.tvIntegral_avatar_setting -> {
                startActivity(Intent(this, DataActivity::class.java))
            }
            R.id.tvIntegral_data_setting -> {
                startActivity(Intent(this, DataActivity::class.java))
            }
            // Shares an invite text that embeds the user id. Nothing is shared while the user is
            // still null.
            R.id.tvIntegral_invite_setting -> {
                if (user != null) {
                    ClipToOther.allShare2(this, "https://app.example/html/invite.aspx?id=${user?.id}")
                }
            }
            // Type "2" users go to the join-class screen, and everyone else goes to the
            // create-class screen.
            R.id.tvIntegral_create_setting -> {
                if (user != null) {
                    if (user?.type == "2") {
                        startActivity(Intent(this, AddClassActivity::class.java))
                    } else {
                        startActivity(Intent(this, CreateClassActivity::class.java))
                    }
                }
            }
            R.id.tvIntegral_question_setting -> {
                startActivity(Intent(this, QuestionCenterActivity::class.java))
            }
            R.id.tvIntegral_d_more -> startActivity(Intent(this, IntegralShopActivity::class.java))
            R.id.ivIntegral_help -> showAnswerHelp()
        }
    }

    override fun onDestroy() {
        compositeDisposable?.clear()
        super.onDestroy()
    }

    private fun getDatabaseUser() {
        val instance = AppDatabase.getInstance(this)
        // Observes the stored user with this activity as lifecycle owner. Every new emission sets
        // user again and repeats the requests, so a change to the stored user refreshes the
        // screen.
        instance.userDao().getUser().observe(this, Observer<User> {
            if (it != null) {
                user = it
                toDataGet("integral")
                // Type "2" users see card Q instead of card M and get their sign-in state. Other
                // users only get a different title on the class task.
                if (it.type == "2") {
                    toDataGet("sign_state")
                    cardM.visibility = View.GONE
                    cardQ.visibility = View.VISIBLE
                } else {
                    tvIntegral_create_title.text = "创建/加入班级"
                }
            }
        })
    }

    /**
     * Builds the form parameters for one of three actions ("sign_state", "sign", "integral") and
     * applies the reply to the matching views. An unknown type sends a map with no action.
     */
    private fun toDataGet(type: String) {
        val map = LinkedHashMap<String, String>()
        // Prefers the loaded user's id and otherwise reads "user_id" from preferences, defaulting
        // to "-1".
        val id = user?.id ?: (SPUtil[this, "user_id", "-1"])!!
        when (type) {
            "sign_state" -> {
                // The sign is the MD5 of the id followed by a fixed suffix. All three actions sign
                // the same way and differ only in the action name and in the key used for the id
                // ("uId" or "id").
                val s = "$id" + "SIGN_KEY_PLACEHOLDER"
                val sign = MD5.stringToMD5(s)
                map["uId"] = id
                map["sign"] = sign!!
                map["action"] = "GetUserSign"
            }
            "sign" -> {
                val s = "$id" + "SIGN_KEY_PLACEHOLDER"
                val sign = MD5.stringToMD5(s)
                map["uId"] = id
                map["sign"] = sign!!
                map["action"] = "UserSign"
            }
            "integral" -> {
                val s = "$id" + "SIGN_KEY_PLACEHOLDER"
                val sign = MD5.stringToMD5(s)
                map["id"] = id
                map["sign"] = sign!!
                map["action"] = "UserIntegral"
            }
        }

        // A new service is created on every call. Each request is subscribed on the io scheduler,
        // and its result is delivered on the main thread so the views can be updated directly.
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            service.getDatas("GetInfo", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> {
                    try {
                        val jsonObject = JSONObject(it)
                        Logger.d("TAG", jsonObject.toString())
                        // Only ret "1" changes the UI. Any other value is ignored without a
                        // message.
                        if (jsonObject.getString("ret") == "1") {
                            when (type) {
                                "sign_state" -> {
                                    // todaySign "1" disables the button so the user cannot sign
                                    // twice in one day.
                                    if (jsonObject.getString("todaySign") == "1") {
                                        tvIntegral_sign.isEnabled = false
                                        tvIntegral_sign.text = "已签到"
                                    }
                                    // Converts the server's count of signed days to a zero-based
                                    // position: for example, count 3 gives index 2, and count 0
                                    // gives -1.
                                    signAdapter?.index = jsonObject.getInt("count")-1
                                    signAdapter?.notifyDataSetChanged()
                                }
                                "sign" -> {
                                    tvIntegral_sign.isEnabled = false
                                    tvIntegral_sign.text = "已签到"
                                    signAdapter?.index = jsonObject.getInt("count")-1
                                    signAdapter?.notifyDataSetChanged()
                                    // The dialog receives the raw count, and its reward text
                                    // depends on that count.
                                    showSignSuccess(jsonObject.getInt("count"))
                                    // A successful sign-in changes the point total, so the total
                                    // is fetched again right away.
                                    toDataGet("integral")
                                }
                                "integral" -> {
                                    // Each flag that equals "1" marks its task as done and
                                    // disables its button. Flags that are not "1" leave the button
                                    // as it was.
                                    tvIntegral_num.text = jsonObject.getString("integral")
                                    if (jsonObject.getString("pic") == "1") {
                                        tvIntegral_avatar_setting.isEnabled = false
                                        tvIntegral_avatar_setting.text = "已完成"
                                    }
                                    if (jsonObject.getString("info") == "1") {
                                        tvIntegral_data_setting.isEnabled = false
                                        tvIntegral_data_setting.text = "已完成"
                                    }
                                    if (jsonObject.getString("cla") == "1") {
                                        tvIntegral_create_setting.isEnabled = false
                                        tvIntegral_create_setting.text = "已完成"
                                    }
                                    if (jsonObject.getString("qa") == "1") {
                                        tvIntegral_question_setting.isEnabled = false
                                        tvIntegral_question_setting.text = "已完成"
                                    }
                                    // The invite task counts as done only when the server returns
                                    // exactly "10".
                                    if (jsonObject.getString("invite") == "10") {
                                        tvIntegral_invite_setting.isEnabled = false
                                        tvIntegral_invite_setting.text = "已完成"
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // getString throws when a key is missing. In that case the flags after the
                        // missing key are not applied, and the error is only printed.
                        e.printStackTrace()
                    }
                }, Consumer { it.printStackTrace() }, Action { })
        )
    }

    /**
     * Loads the first page of the points shop for the stored app type, which defaults to "-1".
     */
    private fun getIntegralShop() {
        val params = LinkedHashMap<String, String>()
        val appType = (SPUtil[this, "app_type", "-1"])!!
        // The sign is the MD5 of "16", then the app type, then the fixed suffix, in that order.
        val sign = MD5.stringToMD5("16$appType" + "SIGN_KEY_PLACEHOLDER")
        params["page"] = "1"
        // Six items fill three rows of the two-column shop grid.
        params["pageCount"] = "6"
        params["id"] = ""
        params["type"] = appType
        params["sign"] = sign
        params["action"] = "ShopList"

        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
                service.getDatas("GetInfo", params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> { s1 ->
                            swIntegral?.isRefreshing = false
                            // The spinner was already stopped above, so a parse failure here
                            // leaves it off.
                            try {
                                val json = JSONObject(s1)
                                Logger.d("TAG", json.toString())
                                if (json.getString("ret") == "1") {
                                    // optString returns an empty string when "shopList" is
                                    // missing, and Gson returns null for empty input. The check on
                                    // the next line covers that case.
                                    val list = Gson().fromJson<ArrayList<IntegralShop>>(json.optString("shopList")
                                            , object : TypeToken<List<IntegralShop>>() {}.type)
                                    // A null or empty list leaves the previously shown items in
                                    // place.
                                    if (list != null && list.isNotEmpty()) {
                                        shopAdapter?.submitList(list)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }, Consumer {
                            // A network error also stops the spinner, so a failed refresh does not
                            // spin forever.
                            it.printStackTrace()
                            swIntegral?.isRefreshing = false
                        }, Action {})
        )
    }

    /**
     * Shows the reward for today's sign-in and how many days remain until the next bonus day.
     */
    private fun showSignSuccess(count: Int) {
        val dialog = Dialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.view_integral_sign, nsIntegral, false)
        dialog.setContentView(inflate)
        val ivClose = inflate.findViewById<ImageView>(R.id.ivView_close)
        // Day 3 gives +10, day 7 gives +15, and every other day gives +5.
        val num = if (count == 3) "+10" else if (count == 7) "+15" else "+5"
        // Counts the days left until the next bonus day (3 or 7): count 1 gives 2, count 4 gives
        // 3, and count 7 or more gives 0.
        val day = when (count) {
            1, 5 -> "2"
            2, 6 -> "1"
            3 -> "4"
            4 -> "3"
            else -> "0"
        }
        val str = "累计签到 $count 天, 今日 $num 积分, \n距离领取额外奖励还剩 $day 天"
        val spannableStringBuilder = SpannableStringBuilder(str)
        // With a one-digit count, position 5 holds the count, and positions 13 up to 16 hold the
        // reward text such as "+10". Both are drawn in the accent color.
        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 13, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        inflate.findViewById<TextView>(R.id.tvView_content).text = spannableStringBuilder
        //重置Dialog的宽度
        val dialogWindow = dialog.window
        // The window is non-null here because the Dialog was just constructed. Centering it and
        // giving it a transparent background lets the inflated layout draw its own frame.
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.CENTER
        dialogWindow.attributes = lp
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        dialogWindow.windowManager.defaultDisplay.getMetrics(dm)
        // Sets the dialog to 70% of the screen width; for example, a 1080-pixel-wide display gives
        // 756 pixels. The height follows the content.
        dialog.window!!.setLayout((dm.widthPixels * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        ivClose.setOnClickListener{
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows a fixed help dialog sized the same way as the other dialogs; its confirm button only
     * closes it.
     */
    private fun showAnswerHelp() {
        val dialog = Dialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.view_integral_answer, nsIntegral, false)
        dialog.setContentView(inflate)
        val tvDetermine = inflate.findViewById<TextView>(R.id.tvView_determine)
        //重置Dialog的宽度
        val dialogWindow = dialog.window
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.CENTER
        dialogWindow.attributes = lp
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        dialogWindow.windowManager.defaultDisplay.getMetrics(dm)
        dialog.window!!.setLayout((dm.widthPixels * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        tvDetermine.setOnClickListener{
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows the rules dialog. It uses the layout's default text unless the user is type "2".
     */
    private fun showAction() {
        val dialog = Dialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.view_integral_action, nsIntegral, false)
        dialog.setContentView(inflate)
        val ivClose = inflate.findViewById<ImageView>(R.id.ivView_close)
        val tvContent = inflate.findViewById<TextView>(R.id.tvView_content)
        //重置Dialog的宽度
        val dialogWindow = dialog.window
        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.CENTER
        dialogWindow.attributes = lp
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        dialogWindow.windowManager.defaultDisplay.getMetrics(dm)
        dialog.window!!.setLayout((dm.widthPixels * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Type "2" users see the sign-in reward rules, because only they load and use the sign-in
        // state.
        if (user?.type == "2") {
            tvContent.text = "1. 连签天数 VS 积分奖励第1~2天5积分、第3天10积分、第4~6天5积分、第7天10积分\n\n" +
                    "2. 每天只可签到1次，如签到中断，下次从第一天开始计算\n\n" +
                    "3. 签到获得的积分可用于学习猫商城的礼品兑换\n\n" +
                    "4. 若发现恶意刷积分的行为，学习猫有权取消其兑换资格\n"
        }
        ivClose.setOnClickListener{
            dialog.dismiss()
        }
        dialog.show()
    }
}
