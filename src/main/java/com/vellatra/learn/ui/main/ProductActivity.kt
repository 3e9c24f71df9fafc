/*
 * Shows a pull-to-refresh list of products fetched from the server and opens a tapped product's
 * link in WebActivity. onCreate wires up the list and the refresh gesture, then makes the first
 * request, and each pull repeats that request. Responses are handled on the main thread: they stop
 * the spinner, then either fill the adapter or hide the list behind an empty view. Request
 * subscriptions are collected in one CompositeDisposable.
 */
package com.vellatra.learn.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.MainLikeAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.MainLike
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class ProductActivity : AppCompatActivity() {
    /**
     * Created in onCreate, and it holds the request subscriptions.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Created on first use. Tapping an item with no urlStr does nothing.
     */
    private val onLikeItemClickListener: OnAdapterPressListener<MainLike> by lazy {
        object : OnAdapterPressListener<MainLike> {
            override fun onClick(v: View?, position: Int, data: MainLike) {
                if (data.urlStr.isNullOrEmpty()) return
                val intent = Intent(this@ProductActivity, WebActivity::class.java)
                intent.putExtra("url", data.urlStr)
                startActivity(intent)
            }
        }
    }
    /**
     * Null until onCreate, and the safe calls on it skip work while it is unset.
     */
    private var likeAdapter: MainLikeAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)
        // This must exist before getLikeListData runs. If it were null, the safe call on add would
        // skip the subscribe and no request would be made.
        compositeDisposable = CompositeDisposable()
        findViewById<AppCompatImageView>(R.id.ivProduct_back).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.rvProduct).layoutManager = LinearLayoutManager(this)
        likeAdapter = MainLikeAdapter(this)
        findViewById<RecyclerView>(R.id.rvProduct).adapter = likeAdapter
        findViewById<SwipeRefreshLayout>(R.id.swProduct).setColorSchemeResources(R.color.colorAccent)
        // Each pull issues a fresh request, and both the success handler and the error handler
        // clear the spinner.
        findViewById<SwipeRefreshLayout>(R.id.swProduct).setOnRefreshListener { getLikeListData() }

        getLikeListData()

        // Assigned after the request starts. Results are delivered through the main-thread
        // scheduler, so this assignment runs before they arrive.
        likeAdapter?.onAdapterPressListener = onLikeItemClickListener
    }

    /*获取产品列表数据*/
    private fun getLikeListData() {
        // Query parameters: a sign value, plus the action naming the product list.
        val map = mutableMapOf<String, String>()
        val md5string = "YOUR_SIGN_SECRET"
        // sign comes from a constant string alone, so it is the same on every request.
        val sign = MD5.stringToMD5(md5string)
        map["sign"] = sign
        map["action"] = "GetProductList"
        // The service is rebuilt on every call from the string-response Retrofit instance.
        val stringRetrofit = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // Network work runs on the io scheduler, while the handlers run on the main thread where
        // views can be touched.
        compositeDisposable?.add(stringRetrofit.getDatas("GetInfo", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            findViewById<SwipeRefreshLayout>(R.id.swProduct).isRefreshing = false
            try {
                val json = JSONObject(it)
                Logger.d("TAG", json.toString())
                // Only a ret of "1" counts as success. Any other value shows the empty view, and a
                // missing ret makes getString throw.
                if (json.getString("ret") == "1") {
                    // The anonymous TypeToken keeps the MainLike element type so Gson builds
                    // MainLike objects.
                    val list = Gson().fromJson<List<MainLike>>(json.optString("productInfoList"), object : TypeToken<List<MainLike>>() {}.type)


                    likeAdapter?.submitList(list)

                    findViewById<RecyclerView>(R.id.rvProduct).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.flProduct_empty).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.rvProduct).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.flProduct_empty).visibility = View.VISIBLE
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                findViewById<RecyclerView>(R.id.rvProduct).visibility = View.GONE
                findViewById<LinearLayout>(R.id.flProduct_empty).visibility = View.VISIBLE
            }
        }, {
            // Network and stream errors end the same way: the spinner stops and the empty view is
            // shown.
            it.printStackTrace()
            findViewById<SwipeRefreshLayout>(R.id.swProduct).isRefreshing = false
            findViewById<RecyclerView>(R.id.rvProduct).visibility = View.GONE
            findViewById<LinearLayout>(R.id.flProduct_empty).visibility = View.VISIBLE
        }, {

        }))
    }

}
