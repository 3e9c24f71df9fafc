/*
 * Shows a list of question records for the stored user: the user id is read once in onCreate and
 * reused for the first load and for each pull-to-refresh. getAllData builds a signed parameter
 * map, sends it through Retrofit as an RxJava stream and parses the raw JSON reply on the main
 * thread. Gson turns the reply into Question objects for the adapter, and every outcome toggles
 * between the list and an empty-state layout. Subscriptions go into a CompositeDisposable that is
 * cleared in onDestroy.
 */
package com.vellatra.learn.ui.questions

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.QuestionRecordAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.Question
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class QuestionRecordActivity : AppCompatActivity() {

    private var adapter: QuestionRecordAdapter? = null
    /**
     * Holds every request subscription so onDestroy can cancel them together; it is created in
     * onCreate before the first request.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_record)

        compositeDisposable = CompositeDisposable()

        // "-1" is passed as the default; the same value later fills uId, tId and the signature.
        val uId = SPUtil.get(this, "user_id", "-1")

        findViewById<SwipeRefreshLayout>(R.id.swQuestionsRecord).setColorSchemeResources(R.color.colorAccent)
        // Starting with refreshing off makes the first getAllData call show the progress bar
        // instead of the swipe spinner.
        findViewById<SwipeRefreshLayout>(R.id.swQuestionsRecord).isRefreshing = false

        findViewById<RecyclerView>(R.id.rvQuestionsRecord).layoutManager = LinearLayoutManager(this)
        adapter = QuestionRecordAdapter(this, uId)
        findViewById<RecyclerView>(R.id.rvQuestionsRecord).adapter = adapter
        findViewById<AppCompatImageView>(R.id.ivQuestionsRecord_back).setOnClickListener {
            finish()
        }

        getAllData(uId)
        findViewById<SwipeRefreshLayout>(R.id.swQuestionsRecord).setOnRefreshListener {
            getAllData(uId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending requests keeps their callbacks from updating the views of a
        // destroyed activity.
        compositeDisposable?.clear()
    }

    private fun getAllData(uId: String) {
        // Only one loading indicator is shown: a pull-to-refresh already displays the spinner, so
        // the progress bar is reserved for the first load.
        if (!findViewById<SwipeRefreshLayout>(R.id.swQuestionsRecord).isRefreshing) {
            findViewById<ProgressBar>(R.id.pbQuestionRecord)?.isVisible = true
        }
        val params = mutableMapOf<String, String>()
        // Request signature expected by the server
        val sign = MD5.stringToMD5("150$uId$uId" + "YOUR_SIGN_SALT")

        params["uId"] = uId
        // Only the first page of up to 50 items is ever requested, so any later records are never
        // loaded.
        params["page"] = "1"
        params["pageCount"] = "50"
        // Unused filters are still sent, as empty strings.
        params["qId"] = ""
        params["grade"] = ""
        params["subject"] = ""
        params["state"] = ""
        params["time"] = ""
        params["tId"] = uId
        params["sign"] = sign
        params["action"] = "NewQATeacherList"

        Logger.d(params.toString())

        // This Retrofit instance yields the reply as a plain string, which is parsed by hand
        // below.
        val retrofit = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // The request runs on the IO scheduler, and the result is delivered on the main thread
        // because the handlers touch views.
        compositeDisposable?.add(retrofit.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both indicators are hidden before parsing, so they clear on success, on
                    // server error and on malformed JSON.
                    findViewById<SwipeRefreshLayout>(R.id.swQuestionsRecord)?.isRefreshing = false
                    findViewById<ProgressBar>(R.id.pbQuestionRecord)?.isVisible = false
                    try {
                        val result = JSONObject(it)
                        Logger.d("TAG", result.toString())
                        // Only ret equal to "1" counts as success; if ret is missing, getString
                        // throws and the catch block shows the empty state.
                        val isError = result.getString("ret") != "1"
                        if (!isError) {
                            val questionsType = object : TypeToken<List<Question>>() {}.type
                            // If qAList is absent, optString gives "" and Gson returns null, which
                            // isNullOrEmpty below treats as empty.
                            val lists = Gson().fromJson<List<Question>>(result.optString("qAList"), questionsType)
                            adapter?.submitList(lists)

                            // For example, a qAList of "[]" gives an empty list, so the empty
                            // layout is shown and the list is hidden.
                            val isEmpty = lists.isNullOrEmpty()
                            findViewById<LinearLayout>(R.id.flQuestionRecord_empty)?.isVisible = isEmpty
                            findViewById<RecyclerView>(R.id.rvQuestionsRecord)?.isVisible = !isEmpty
                        } else {
                            findViewById<LinearLayout>(R.id.flQuestionRecord_empty)?.isVisible = true
                            findViewById<RecyclerView>(R.id.rvQuestionsRecord)?.isVisible = false
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        findViewById<LinearLayout>(R.id.flQuestionRecord_empty)?.isVisible = true
                        findViewById<RecyclerView>(R.id.rvQuestionsRecord)?.isVisible = false
                    }
                }, { t: Throwable? ->
                    t?.printStackTrace()
                    // A network or conversion failure ends in the same empty state as a server
                    // error.
                    findViewById<SwipeRefreshLayout>(R.id.swQuestionsRecord)?.isRefreshing = false
                    findViewById<LinearLayout>(R.id.flQuestionRecord_empty)?.isVisible = true
                    findViewById<RecyclerView>(R.id.rvQuestionsRecord)?.isVisible = false
                    findViewById<ProgressBar>(R.id.pbQuestionRecord)?.isVisible = false
                }) {
                    /* Ignored */
                })
    }
}
