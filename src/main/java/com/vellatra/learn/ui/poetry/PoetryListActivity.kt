/*
 * Shows one category of poems, chosen by the "type" intent extra, fetches it from a web service,
 * and opens the detail or search screen. onCreate wires the RecyclerView, the adapter's click
 * listener, the title and the buttons, then calls getDataList. getDataList runs the request on the
 * io scheduler and handles the string reply on the main thread. Each subscription goes into
 * compositeDisposable, and onDestroy clears it so callbacks stop once the screen is gone.
 */
package com.vellatra.learn.ui.poetry

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.vellatra.learn.R
import com.vellatra.learn.adapter.PoetryAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.showToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class PoetryListActivity : AppCompatActivity() {

    /**
     * Set in onCreate; the response callback fills it through submitList.
     */
    private var adapter: PoetryAdapter? = null

    /**
     * Created before getDataList runs, so the add call there always has a container.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poetry_list)

        compositeDisposable = CompositeDisposable()

        findViewById<RecyclerView>(R.id.rvPoetryList).layoutManager = LinearLayoutManager(this)
        adapter = PoetryAdapter(this)
        findViewById<RecyclerView>(R.id.rvPoetryList).adapter = adapter

        val type = intent.getStringExtra("type")
        // A tapped row opens the detail screen with its detailid and the same type this screen
        // received.
        adapter?.onAdapterPressListener = object : OnAdapterPressListener<PoetryResult> {
            override fun onClick(v: View?, position: Int, data: PoetryResult) {
                val intent = Intent(this@PoetryListActivity, PoetryDetailActivity::class.java)
                intent.putExtra("id", data.detailid)
                intent.putExtra("type", type)
                startActivity(intent)
            }

        }

        // A missing or unknown type leaves the title empty.
        findViewById<TextView>(R.id.tvPoetryList_title).text = when (type) {
            "yuan" -> "元曲"
            "tang" -> "唐诗"
            "song" -> "宋词"
            else -> ""
        }

        findViewById<AppCompatImageView>(R.id.ivPoetryList_back).setOnClickListener {
            finish()
        }

        // The search screen gets the same type extra, so it searches within this category.
        findViewById<View>(R.id.vPoetry_search).setOnClickListener {
            val intent = Intent(this@PoetryListActivity, PoetrySearchActivity::class.java)
            intent.putExtra("type", type)
            startActivity(intent)
        }

        // A null type becomes "", which getDataList maps to the "yuanqu" path.
        getDataList(type ?: "")
    }

    override fun onDestroy() {
        // Disposes pending requests so their callbacks don't update views after destruction.
        compositeDisposable?.clear()
        super.onDestroy()
    }

    private fun getDataList(type: String) {
        findViewById<ProgressBar>(R.id.pbPoetryList).visibility = View.VISIBLE
        // Maps the type to a URL path segment. For example, "song" gives "songci", and "" or any
        // unknown value falls back to "yuanqu".
        val path = when (type) {
            "yuan" -> "yuanqu"
            "tang" -> "tangshi"
            "song" -> "songci"
            else -> "yuanqu"
        }
        // Builds a new service for each call. The scalars converter hands the body over as a raw
        // String, which Gson parses below.
        val httpService = Retrofit.Builder()
            .baseUrl(HttpRetrofit.url("https://api.jisuapi.com/$path/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(HttpService::class.java)

        // Sent as the only query parameter of the request.
        val map = mapOf(Pair("appkey", "YOUR_APP_KEY"))

        compositeDisposable?.add(
            httpService.getDictionaryString("chapter", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String) {
                        val pb = findViewById<ProgressBar>(R.id.pbPoetryList)
                        // Hides the spinner before parsing, so it disappears even when parsing
                        // throws.
                        pb.visibility = View.GONE
                        try {
                            val poetry = Gson().fromJson(t, Poetry::class.java)
                            // A status of 0 counts as success and replaces the list with result.
                            // Any other status keeps the old list and shows a failure toast.
                            if (poetry.status == 0) {
                                adapter?.submitList(poetry.result)
                            } else {
                                showToast(this@PoetryListActivity, "查询失败")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, object : Consumer<Throwable> {
                    // Transport errors log, show a network-error toast and hide the spinner.
                    override fun accept(t: Throwable) {
                        t.printStackTrace()
                        showToast(this@PoetryListActivity, "网络错误")
                        val pb = findViewById<ProgressBar>(R.id.pbPoetryList)
                        pb.visibility = View.GONE
                    }
                })
        )
    }
}
