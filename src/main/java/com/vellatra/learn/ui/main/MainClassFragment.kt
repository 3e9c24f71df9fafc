/*
 * Lists the user's classes and offers entries to create or join one, with a header that changes by
 * the role stored under "app_type". onActivityCreated wires the RecyclerView, adapter, click
 * listeners and pull-to-refresh, then loads data. onResume reapplies the role layout and reloads,
 * so the list refreshes on every return. getClassData sends a signed request on an IO thread and
 * updates the list, the empty placeholder, the progress bar and the refresh spinner on the main
 * thread. Each request is held in compositeDisposable, which is cleared when the view is destroyed
 * so no callback reaches a missing view.
 */
package com.vellatra.learn.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.ClassAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.ui.teacher.AddClassActivity
import com.vellatra.learn.ui.teacher.CreateClassActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.highlight.HighLightView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class MainClassFragment : Fragment(), View.OnClickListener {
    /**
     * Created in onActivityCreated. getClassData adds to it through a safe call, so while it is
     * null the request chain is never built or subscribed.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Holds the last parsed class list. The error handler reads it to decide whether the empty
     * placeholder shows, so a failed refresh leaves an already loaded list in place.
     */
    private var list: ArrayList<ClassList>? = null
    private var adapter: ClassAdapter? = null
    private var high: HighLightView? = null
    /**
     * Role read from "app_type" once during setup, defaulting to "1". The value "2" selects the
     * layout without the create entry.
     */
    private var type = "-1"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        return inflater.inflate(R.layout.fragment_main_class, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swMainClass)
            .setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<RecyclerView>(R.id.rvClass_manager).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<AppBarLayout>(R.id.appbarMainClass)
            .setPadding(0, getStatusBarHeight().toInt(), 0, 0)
        list = arrayListOf()
        // The adapter receives the role only here. onResume reads the stored role again for the
        // header but does not rebuild the adapter.
        type = SPUtil.get(requireActivity(), "app_type", "1")
        adapter = ClassAdapter(requireActivity(), type)
        requireView().findViewById<RecyclerView>(R.id.rvClass_manager).adapter = adapter

        requireView().findViewById<LinearLayout>(R.id.lyClass_create)
            .setOnClickListener { onClick(it) }
        requireView().findViewById<LinearLayout>(R.id.lyClass_join)
            .setOnClickListener { onClick(it) }
        requireView().findViewById<TextView>(R.id.tvClass_search)
            .setOnClickListener { onClick(it) }

        // Role "2" hides the create entry, shows the top frame and replaces the heading text.
        if (type == "2") {
            requireView().findViewById<LinearLayout>(R.id.lyClass_create).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.flClass_top).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvClass_manager).text = "我的班级"
        }

        getClassData()

        // Pull-to-refresh reruns the same request. Both the success path and the error path turn
        // the spinner off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swMainClass).setOnRefreshListener {
            getClassData()

        }
    }

    /**
     * The role may have changed while another screen was open, so both branches set all three
     * views explicitly. The else branch restores the create entry and the default heading.
     */
    override fun onResume() {
        super.onResume()
        if (SPUtil.get(requireActivity(), "app_type", "1") == "2") {
            requireView().findViewById<LinearLayout>(R.id.lyClass_create).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.flClass_top).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvClass_manager).text = "我的班级"
        } else {
            requireView().findViewById<LinearLayout>(R.id.lyClass_create).visibility =
                View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.flClass_top).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tvClass_manager).text = "管理班级"
        }

        getClassData()
    }

    /**
     * Each action needs "app_login" to be true; otherwise the tap does nothing. The create branch
     * also hides the highlight view before starting the next screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lyClass_create, R.id.tvClass_create -> {
                if (SPUtil.get(requireActivity(), "app_login", false)) {
                    high?.hide()
                    startActivity(Intent(requireActivity(), CreateClassActivity::class.java))
                }
            }
            R.id.lyClass_join, R.id.tvClass_join, R.id.tvClass_search -> {
                if (SPUtil.get(requireActivity(), "app_login", false))
                    startActivity(Intent(activity, AddClassActivity::class.java))
            }
        }
    }

    private fun getClassData() {
        // The map keeps insertion order. The signature is the MD5 of the user id followed by a
        // fixed suffix, and a missing user id falls back to "-1", which is still sent.
        val params: MutableMap<String, String> = LinkedHashMap()
        val userId = SPUtil.get(requireActivity(), "user_id", "-1")
        val sign: String = MD5.stringToMD5(userId + "SIGN_SALT")
        params["uId"] = userId
        params["sign"] = sign
        params["action"] = "ClassList"
        val api: HttpService = HttpRetrofit.getStringRetrofit().create(
            HttpService::class.java
        )
        // The request runs on the IO scheduler, and results are delivered on the main thread,
        // where the views are changed.
        compositeDisposable?.add(
            api.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        val jsonObject = JSONObject(it)
                        Logger.d("TAG", jsonObject.toString())
                        // Only "ret" equal to "1" counts as success. In that case classList is
                        // parsed with Gson, and a null or empty result shows the placeholder and
                        // hides the RecyclerView. Any other ret value hides the list outright.
                        if (jsonObject.getString("ret") == "1") {

                            val gson = Gson()
                            list = gson.fromJson(
                                jsonObject.optString("classList"),
                                object : TypeToken<List<ClassList?>?>() {}.type
                            )
                            adapter?.submitList(list)
                            requireView().findViewById<LinearLayout>(R.id.flClass_empty)
                                .visibility =
                                if (!list.isNullOrEmpty()) View.GONE else View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvClass_manager).visibility =
                                if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvClass_manager).visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.flClass_empty).visibility =
                                View.VISIBLE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    requireView().findViewById<ProgressBar>(R.id.pbClass).visibility = View.GONE
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swMainClass)?.isRefreshing =
                        false
                }, {
                    // On a stream error the placeholder appears only if no list has been loaded
                    // before, and the RecyclerView keeps its current visibility.
                    requireView().findViewById<ProgressBar>(R.id.pbClass)?.isVisible = false
                    requireView().findViewById<LinearLayout>(R.id.flClass_empty)?.isVisible =
                        list.isNullOrEmpty()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swMainClass)?.isRefreshing =
                        false
                }, {

                })
        )
    }

    /**
     * Returns the platform status bar height in pixels, or 0 if the dimension is not found. It is
     * used as the app bar's top padding so the header clears the status bar.
     */
    private fun getStatusBarHeight(): Float {
        var statusBarHeight = 0f
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimension(resourceId)
        }
        return statusBarHeight
    }

    /**
     * Clearing before super stops pending callbacks, which call requireView and would throw once
     * the view is gone.
     */
    override fun onDestroyView() {
        compositeDisposable?.clear()
        super.onDestroyView()
    }

    /**
     * Clears again when the fragment itself is destroyed, and clearing an already empty container
     * does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    private fun showNextTip() {}
}
