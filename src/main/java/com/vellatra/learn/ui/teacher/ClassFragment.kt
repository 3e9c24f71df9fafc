/*
 * Shows the user's class list. When the view is created, the fragment sets up a view model and a
 * disposable container. Once the activity exists, it wires the RecyclerView, click handlers and
 * the layout for the app type, requests the list from the server, and for app type "1" may run a
 * two-step highlight guide. The JSON reply fills the adapter and decides whether the empty
 * placeholder or the list is visible, and the progress bar is hidden on both success and error.
 * The back icon and system back both finish the hosting activity, and the pending request is
 * cleared in onDestroy.
 */
package com.vellatra.learn.ui.teacher

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.ClassAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.highlight.HighLightView
import com.vellatra.learn.views.highlight.OnHighLightClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

/**
 * 展示班级列表，用于班级管理
 */
@Deprecated("取消")
class ClassFragment : Fragment(), View.OnClickListener {
    /**
     * Holds the last parsed class list. It starts as an empty list in onActivityCreated and is
     * then replaced by Gson output, which may be null, so the empty-state checks test both null
     * and emptiness.
     */
    private var list: ArrayList<ClassList>? = null
    private var adapter: ClassAdapter? = null
    /**
     * Created here, before onActivityCreated runs getClassData, which adds the list subscription
     * to it.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private lateinit var viewModelFactory: ClassViewModelFactory
    private lateinit var viewModel: ClassViewModel
    /**
     * Stays null unless the guide runs, so every use goes through a safe call.
     */
    private var high: HighLightView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        compositeDisposable = CompositeDisposable()
        viewModelFactory = ClassViewModelFactory();
        viewModel = ViewModelProvider(this, viewModelFactory)[ClassViewModel::class.java]
        return inflater.inflate(R.layout.fragment_class, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val rv = requireView().findViewById<RecyclerView>(R.id.rvClass_manager)
        rv.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvClass_manager).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.rvClass_manager).isFocusable = false
        requireView().findViewById<AppCompatImageView>(R.id.ivClass_create).isFocusable = true
        list = ArrayList()
        // The app type is read from shared preferences and defaults to "1". Type "2" hides the
        // create entry and shows the top bar titled "我的班级", and only type "1" can show the guide.
        val appType = SPUtil[requireActivity(), "app_type", "1"]
        adapter = ClassAdapter(requireActivity(), appType)
        requireView().findViewById<RecyclerView>(R.id.rvClass_manager).adapter = adapter
        requireView().findViewById<AppCompatImageView>(R.id.ivClass_back)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyClass_create).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyClass_join).setOnClickListener(this)
        if (appType == "2") {
            requireView().findViewById<LinearLayout>(R.id.lyClass_create).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.flClass_top).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvClass_manager).text = "我的班级"
        }
        // Runs after the adapter is attached so the result can be submitted to it directly.
        getClassData()
        if (appType == "1") {
            // The flag defaults to true, so the guide keeps appearing until onSkip, or onClose at
            // the first step, stores false.
            val guide = SPUtil[requireActivity(), "app_class_guide", true]
            if (guide) {
                showNextTip()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        // Registered with this fragment as lifecycle owner, so it only intercepts back while the
        // fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }


    private fun showNextTip() {
        // The guide starts at index 0 with no target view. Tapping next there moves the highlight
        // to the create entry and sets index 1.
        high = HighLightView(requireActivity())
        high?.setHighView(null)
        high?.setIndex(0)
        high?.show(requireActivity())
        high?.setListener(object : OnHighLightClickListener {
            override fun onNext(view: View, position: Int) {
                Logger.d("点击：$position")
                when (position) {
                    0 -> {
                        high?.setHighView(requireView().findViewById(R.id.lyClass_create))
                        high?.setIndex(1)
                    }
                    // At the second step, next does nothing; the guide is left for close, skip or
                    // a tap on the create entry to dismiss.
                    1 -> {}
                    else -> {
                        high?.hide()
                    }
                }
            }

            override fun onClose(view: View, position: Int) {
                when (position) {
                    // Closing at the first step saves the flag as false, while closing at the
                    // second step only hides the overlay, so the guide returns next time.
                    0 -> {
                        SPUtil.put(requireActivity(), "app_class_guide", false)
                        high?.hide()
                    }
                    1 -> {
                        high?.hide()
                    }
                }
            }

            override fun onSkip(view: View) {
                SPUtil.put(requireActivity(), "app_class_guide", false)
                high?.hide()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClass_back -> {
                activity?.finish()
            }
            R.id.lyClass_join, R.id.tvClass_join, R.id.tvClass_search -> {
                val boolean = SPUtil[requireActivity(), "app_login", false]
            }
            R.id.lyClass_create, R.id.tvClass_create -> {
                val boolean = SPUtil[requireActivity(), "app_login", false]
                // Only when the stored login flag is true does tapping create hide the guide; if
                // no guide was created, the safe call does nothing.
                if (boolean) {
                    high?.hide()
                }
            }
        }
    }


    private fun getClassData() {
        // A LinkedHashMap keeps the parameters in insertion order: uId, sign, action.
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        // A missing user id falls back to "-1", which is still signed and sent.
        val userId = SPUtil[requireActivity(), "user_id", "-1"]
        // The sign is the MD5 of the user id with a fixed suffix appended.
        val sign = MD5.stringToMD5("$userId" + "SIGN_SALT_PLACEHOLDER")
        paramsMap["uId"] = userId
        paramsMap["sign"] = sign
        paramsMap["action"] = "ClassList"
        val stringRetrofit = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            stringRetrofit.getDatas("GetInfo", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    try {
                        // The raw response string is parsed on the main thread. A JSONException
                        // skips the list and empty-view updates but still falls through to hiding
                        // the progress bar.
                        val jsonObject = JSONObject(s)
                        Logger.d("TAG", jsonObject.toString())
                        // Only ret equal to "1" counts as success; any other value shows the
                        // server's msg as a toast and reveals the empty placeholder.
                        if (jsonObject.getString("ret") == "1") {
                            val gson = Gson()
                            val type = object : TypeToken<List<ClassList?>?>() {}.type
                            // If classList is absent, optString gives an empty string and Gson
                            // returns null, so the empty placeholder shows and the list stays
                            // hidden.
                            list = gson.fromJson(
                                jsonObject.optString("classList"),
                                type
                            )
                            adapter?.submitList(list)
                            requireView().findViewById<LinearLayout>(R.id.flClass_empty)
                                .setVisibility(if (list != null && !list!!.isEmpty()) View.GONE else View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.rvClass_manager)
                                .setVisibility(if (list != null && !list!!.isEmpty()) View.VISIBLE else View.GONE)
                        } else {
                            showToast(jsonObject.getString("msg"))
                            requireView().findViewById<LinearLayout>(R.id.flClass_empty)
                                .setVisibility(View.VISIBLE)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Placed after the try/catch so the spinner disappears whether parsing
                    // succeeded or threw.
                    requireView().findViewById<ProgressBar>(R.id.pbClass).setVisibility(View.GONE)
                }, { throwable ->
                    requireView().findViewById<ProgressBar>(R.id.pbClass).setVisibility(View.GONE)
                    // On a request error, the empty view follows whatever list is already held: a
                    // list from an earlier success keeps the placeholder hidden, while the initial
                    // empty list shows it.
                    requireView().findViewById<LinearLayout>(R.id.flClass_empty)
                        .setVisibility(if (list != null && !list!!.isEmpty()) View.GONE else View.VISIBLE)
                }) { }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending request so its callbacks do not run after the fragment is
        // destroyed.
        compositeDisposable?.clear()
    }

}
