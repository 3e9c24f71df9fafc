/*
 * Builds the account screen: a collapsing header with the user's name, role, masked phone and
 * avatar, and a menu of rows that open other screens. Every tap goes through onClick, and most
 * rows first read the saved "app_login" flag, sending logged-out users to LoginActivity. Each time
 * the screen resumes while logged in, it watches the locally stored user so the header redraws on
 * every change, and it asks the server for fresh user info. A successful reply is parsed into a
 * User and written to the local database, and that write fires the same watcher. onCreateView must
 * run before getData, because it creates the disposable container that holds the request.
 */
package com.vellatra.learn.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.vellatra.learn.R
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.User
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.integral.IntegralActivity
import com.vellatra.learn.ui.integral.IntegralShopActivity
import com.vellatra.learn.ui.login.LoginActivity
import com.vellatra.learn.ui.my.AboutActivity
import com.vellatra.learn.ui.my.DataActivity
import com.vellatra.learn.ui.my.FeedbackActivity
import com.vellatra.learn.ui.my.InviteActivity
import com.vellatra.learn.ui.my.ServiceActivity
import com.vellatra.learn.ui.my.SettingActivity
import com.vellatra.learn.ui.questions.QuestionCenterActivity
import com.vellatra.learn.ui.questions.QuestionsActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class MyFragment : Fragment(), View.OnClickListener {

    /**
     * Holds the network subscription started by getData; it is created in onCreateView and cleared
     * in onDestroy, so the request can be dropped when the fragment is destroyed.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Lazily built listener that shows the second name label once the app bar has scrolled far
     * enough to cover the toolbar and the status bar.
     */
    private val offsetAppbar by lazy {
        object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appbarLayout: AppBarLayout?, i: Int) {
                Logger.d(i.toString())
                Logger.d("滑动2: ---> ${requireView().findViewById<Toolbar>(R.id.toolbarMy).height} <----")
                // The offset i is 0 when the bar is fully expanded and grows more negative as it
                // collapses. For example, with a 168px toolbar and a 72px status bar the threshold
                // is 240, so i = -250 shows the label and i = -200 hides it.
                val b = -i >= (requireView().findViewById<Toolbar>(R.id.toolbarMy).height + getStatusBarHeight())
                requireView().findViewById<TextView>(R.id.tvMy_name2).visibility = if (b) View.VISIBLE else View.GONE
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created here rather than in onResume so the container already exists when getData adds
        // its request.
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_my, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Top padding equal to the status bar height keeps the header content below the system
        // bar; it is 0 when that dimension cannot be found.
        requireView().findViewById<AppBarLayout>(R.id.appbarMy).setPadding(0, getStatusBarHeight().toInt(), 0, 0)
        // Every clickable row registers this fragment as its listener, so all routing is decided
        // by view id in onClick.
        requireView().findViewById<AppCompatImageView>(R.id.ivMy_setting).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyMy_book).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.clMy_top).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ivMy_avatar).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyMy_help).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyMy_about).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyMy_Feedback).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyMy_question).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyMy_service).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMy_edit).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyMy_data).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyMy_invite).setOnClickListener(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch and does nothing.
        when (v?.id) {
            R.id.ivMy_setting -> {
                startActivity(Intent(requireActivity(),SettingActivity::class.java))
            }
            R.id.ivMy_avatar, R.id.clMy_top -> {
                // The avatar and the header share one branch: logged-in users open their profile
                // with a shared-element animation, and others are sent to login.
                val login = SPUtil.get(requireActivity(), "app_login", false)
                if (login) {
                    toDataActivity()
                }else{
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
            }
            R.id.lyMy_book -> {
                val login = SPUtil.get(requireActivity(), "app_login", false)
                if (login) {
                    startActivity(Intent(requireActivity(), IntegralShopActivity::class.java))
                }else{
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
            }
            R.id.lyMy_data ->{
                val login = SPUtil.get(requireActivity(), "app_login", false)
                if (login) {
                    startActivity(Intent(requireActivity(), DataActivity::class.java))
                }else{
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
            }
            R.id.lyMy_help -> {
                val intent = Intent(requireActivity(), WebActivity::class.java)
                // The help page is not a native screen; WebActivity is given the page address
                // through the "url" extra.
                intent.putExtra("url","https://app.example/html/helpindex.html")
                startActivity(intent)
            }
            R.id.lyMy_Feedback -> {
                val login = SPUtil.get(requireActivity(), "app_login", false)
                if (login) {
                    startActivity(Intent(requireActivity(), FeedbackActivity::class.java))
                }else{
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }
            }
            R.id.lyMy_about -> {
                startActivity(Intent(requireActivity(), AboutActivity::class.java))

            }
            R.id.lyMy_service -> {
                startActivity(Intent(requireActivity(),ServiceActivity::class.java))
            }
            R.id.tvMy_edit -> {
                startActivity(Intent(requireActivity(),IntegralActivity::class.java))
            }
            R.id.lyMy_invite -> {
                startActivity(Intent(requireActivity(), InviteActivity::class.java))
            }
            R.id.lyMy_question -> {
                val login = SPUtil.get(requireActivity(), "app_login", false)
                if (login) {
                    // The role defaults to "1" when none is saved, so that case opens
                    // QuestionCenterActivity; any other stored value opens QuestionsActivity.
                    val type = SPUtil.get(requireActivity(), "app_type", "1")
                    if (type == "1") {
                        startActivity(Intent(requireActivity(),QuestionCenterActivity::class.java))
                    }else{
                        startActivity(Intent(requireActivity(),QuestionsActivity::class.java))
                    }
                }else{
                    startActivity(Intent(requireActivity(), LoginActivity::class.java))
                }

            }

        }
    }

    private fun toDataActivity() {
        // Pairs the avatar view with the transition name from R.string.my_logo so the image can
        // animate into the next screen.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(),
            requireView().findViewById<AppCompatImageView>(R.id.ivMy_avatar),
            getString(R.string.my_logo))
        val intent = Intent(requireActivity(), DataActivity::class.java)
        startActivity(intent,options.toBundle())
    }

    // 获取状态栏高度
    fun getStatusBarHeight(): Float {
        // 0f is returned when the system has no status bar height resource.
        var result = 0f
        @SuppressLint("InternalInsetResource", "DiscouragedApi")
        val resourceId: Int =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no matching resource exists, so only a positive id is
        // looked up.
        if (resourceId > 0) {
            result = resources.getDimension(resourceId)
        }
        return result
    }

    private fun getDatabaseUser() {
        val db = AppDatabase.getInstance(requireActivity())
        // The observer is bound to the view lifecycle and runs again whenever the stored user
        // changes, including right after getData inserts a fresh copy.
        db.userDao().getUser().observe(viewLifecycleOwner,object :Observer<User?>{
            override fun onChanged(t: User?) {
                // A null value means no user row is stored yet, so the header keeps whatever it
                // showed before.
                if (t != null) {
                    requireView().findViewById<TextView>(R.id.tvMy_name).text = t.name
                    requireView().findViewById<TextView>(R.id.tvMy_name2).text = t.name
                    // Role "1" selects one pair of labels for the role text and the action button;
                    // any other value selects the other pair.
                    requireView().findViewById<TextView>(R.id.tvMy_type).text = if (t.type == "1") "老师" else "学生"
                    requireView().findViewById<TextView>(R.id.tvMy_edit).text = if (t.type == "1") "任务中心" else "每日签到"
                    // Characters 3 through 6 are replaced, so "13812345678" is shown as
                    // "138****5678".
                    requireView().findViewById<TextView>(R.id.tvMy_mobile).text = t.mobile.replaceRange(3, 7, "****")
                    // Crops the avatar to a circle with a 2px light grey border before Glide shows
                    // it.
                    val transformation = CropCircleWithBorderTransformation(
                        2,
                        Color.parseColor("#e5e5e5")
                    )
                    // Glide is tied to this fragment, so the load stops when the fragment's
                    // lifecycle ends.
                    Glide.with(this@MyFragment)
                        .load(t.pic)
                        .apply(RequestOptions.bitmapTransform(transformation))
                        .into(requireView().findViewById(R.id.ivMy_avatar))
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The flag is checked again on every resume, so coming back from the login screen
        // refreshes the header without recreating the view.
        val login = SPUtil.get(requireActivity(), "app_login", false)
        if (login) {
            requireView().findViewById<TextView>(R.id.tvMy_type).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMy_edit).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivMy_mobile).visibility = View.VISIBLE
            // Observing the database first shows the cached user at once, and the network refresh
            // that follows updates it through the same observer.
            getDatabaseUser()
            getData()
        }else{
            // Logged-out state: placeholder texts replace the user fields, and the role, action
            // and phone icon are hidden.
            requireView().findViewById<TextView>(R.id.tvMy_name).text = "欢迎来到学习猫"
            requireView().findViewById<TextView>(R.id.tvMy_name2).text = "未登录"
            requireView().findViewById<TextView>(R.id.tvMy_mobile).text = "登录查看更多功能"
            requireView().findViewById<TextView>(R.id.tvMy_type).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvMy_edit).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivMy_mobile).visibility = View.GONE
            // Resets the avatar to the bundled image, since an earlier Glide load would otherwise
            // stay visible after logout.
            requireView().findViewById<AppCompatImageView>(R.id.ivMy_avatar).setImageResource(R.mipmap.pic_my_avatar)
        }
    }

    private fun getData(){
        val parameters = LinkedHashMap<String,String>()
        // With no saved id the request is sent with "-1".
        val userId = SPUtil.get(requireActivity(), "user_id", "-1")
        // The signature is the MD5 of the user id followed by a fixed suffix, sent as "sign" next
        // to the id.
        val key = MD5.stringToMD5(userId+"SIGN_SALT_PLACEHOLDER")
        parameters.put("id",userId)
        parameters.put("sign",key)
        parameters["action"] = "UserInfo"
        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // Runs the request on the IO scheduler and delivers the reply on the main thread.
        compositeDisposable?.add(
            httpService.getDatas("GetInfo",parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : Consumer<String> {
                        override fun accept(data: String?) {
                            try {
                                val dataObject = JSONObject(data)
                                Logger.d("TAG", dataObject.toString())
                                // Only a reply whose "ret" field equals "1" is stored. A missing
                                // field or malformed JSON throws, which the catch below absorbs.
                                if (dataObject.getString("ret") == "1") {
                                    val gson = Gson()
                                    // Gson maps the whole response body onto User, so the user
                                    // fields are read from the top level of the reply.
                                    val user = gson.fromJson(data,User::class.java)
                                    // The insert runs in a coroutine on a background dispatcher
                                    // rather than on the main thread, which receives this
                                    // callback.
                                    GlobalScope.launch {
                                        val db = AppDatabase.getInstance(requireActivity())
                                        db.userDao().insert(user)
                                    }
                                }
                            } catch (e: Exception) {
                                // Parse failures are only printed, and the header keeps showing
                                // the cached user.
                                e.printStackTrace()
                            }
                        }
                    },object : Consumer<Throwable>{
                        override fun accept(t: Throwable?) {
                            // Network errors are only printed; no message is shown and the cached
                            // data stays on screen.
                            t?.printStackTrace()
                        }
                    },object : Action{
                        // Nothing needs doing on completion, because the success callback has
                        // already stored the result.
                        override fun run() {
                        }
                    }
                )
        )
    }


}
