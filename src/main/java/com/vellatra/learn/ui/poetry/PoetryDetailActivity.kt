/*
 * Shows one poem's title, author, text, explanation and appreciation, plus its type for non-yuan
 * entries. If the intent carries a PoetryList under "data", the views are filled straight from it.
 * Otherwise, the "type" and "id" extras drive a network request whose JSON result fills the same
 * views. The text, explanation and appreciation are HTML and go through HtmlCompat. The request
 * subscription is kept in compositeDisposable, which onCreate creates before any request is made.
 */
package com.vellatra.learn.ui.poetry

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.showToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class PoetryDetailActivity : AppCompatActivity() {
    private var compositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poetry_detail)
        compositeDisposable = CompositeDisposable()
        findViewById<AppCompatImageView>(R.id.ivPoetryDetail_back).setOnClickListener {
            finish()
        }
        // A parcelled item means that no request is needed.
        val data = intent.getParcelableExtra<PoetryList?>("data")
        if (data != null) {
            findViewById<TextView>(R.id.tvPoetryDetail_title).text = data.title
            findViewById<TextView>(R.id.tvPoetryDetail_name).text = data.author
            findViewById<TextView>(R.id.tvPoetryDetail_content).text =
                HtmlCompat.fromHtml(data.content.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
            findViewById<TextView>(R.id.tvPoetryDetail_explanation_content).text =
                HtmlCompat.fromHtml(data.explanation.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
            findViewById<TextView>(R.id.tvPoetryDetail_appreciation_content).text =
                HtmlCompat.fromHtml(data.appreciation.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
            // Yuan entries get no type text, so the label keeps whatever the layout gives it.
            if (intent.getStringExtra("type") != "yuan") {
                (findViewById<TextView>(R.id.tvPoetryDetail_type_content)).text = data.type
            }
        } else {
            // A missing type becomes "", which falls into the else branch of getDataList.
            getDataList(intent.getStringExtra("type") ?: "")
        }
    }

    private fun getDataList(type: String) {
        // Maps the short type to the endpoint's path segment; any unmatched value, including "",
        // uses yuanqu.
        val api = when (type) {
            "tang" -> "tangshi"
            "song" -> "songci"
            "yuan" -> "yuanqu"
            else -> "yuanqu"
        }
        // Only an explicit "yuan" hides the type label and its content.
        if (type == "yuan") {
            findViewById<TextView>(R.id.tvPoetryDetail_type).isVisible = false
            findViewById<TextView>(R.id.tvPoetryDetail_type_content).isVisible = false
        }
        // A separate Retrofit is built for each request. The scalars converter hands over the body
        // as a raw String, which is parsed by hand below.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(HttpRetrofit.url("https://api.jisuapi.com/$api/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        val service = retrofit.create(HttpService::class.java)

        // detailid comes from the "id" extra and is null when that extra is absent.
        val paramsMap = mapOf("appkey" to "YOUR_APP_KEY", "detailid" to intent.getStringExtra("id"))
        // The network work runs on the io scheduler and the callbacks run on the main thread,
        // where the views are updated.
        compositeDisposable?.add(
            service.getDictionaryString("detail", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        val json = JSONObject(it)
                        // A status of 0 is treated as success; any other status shows the failure
                        // toast.
                        if (json.getInt("status") == 0) {
                            val jsonObject = json.getJSONObject("result")
                            findViewById<TextView>(R.id.tvPoetryDetail_title).text =
                                jsonObject.getString("title")
                            findViewById<TextView>(R.id.tvPoetryDetail_name).text =
                                jsonObject.getString("author")
                            findViewById<TextView>(R.id.tvPoetryDetail_content).text =
                                HtmlCompat.fromHtml(
                                    jsonObject.getString("content"),
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                )
                            findViewById<TextView>(R.id.tvPoetryDetail_explanation_content).text =
                                HtmlCompat.fromHtml(
                                    jsonObject.getString("explanation"),
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                )
                            findViewById<TextView>(R.id.tvPoetryDetail_appreciation_content).text =
                                HtmlCompat.fromHtml(
                                    jsonObject.getString("appreciation"),
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                )
                            if (type != "yuan") {
                                (findViewById<TextView>(R.id.tvPoetryDetail_type_content)).text =
                                    jsonObject.getString("type")
                            }
                        } else {
                            showToast("查询失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, {
                    // A transport error is logged and shows a network-error toast.
                    it.printStackTrace()
                    showToast("网络错误")
                })
        )

    }
}
