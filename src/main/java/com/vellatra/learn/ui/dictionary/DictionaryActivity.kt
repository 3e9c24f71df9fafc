/*
 * A search screen for a dictionary that keeps a history of looked-up entries. The activity
 * observes stored history from the database into a list and a local cache. A search from the
 * keyboard or a tap on a history row sends a network lookup, chosen by input length. On success
 * the result is saved to history unless its zi is already cached, and it is opened in
 * DictionaryDetailActivity. Pending requests are held in one CompositeDisposable that onDestroy
 * clears, and the clear-history dialog deletes whatever the cache currently holds.
 */
package com.vellatra.learn.ui.dictionary

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.vellatra.learn.R
import com.vellatra.learn.showToast
import com.vellatra.learn.adapter.DictionaryHistoryAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.DictionaryModel
import com.vellatra.learn.views.SimpleDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_dictionary.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Serves as the click listener for its own back and delete icons, told apart by view id in
 * onClick.
 */
class DictionaryActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Tapping a history row runs a fresh lookup with that row's zi rather than opening the stored
     * entry directly.
     */
    private val onAdapterPressListener by lazy { object : OnAdapterPressListener<DictionaryModel> {
        override fun onClick(v: View?, position: Int, data: DictionaryModel) {
            searchDictionary(data.zi)
        }
    } }
    private var adapter: DictionaryHistoryAdapter? = null
    private var compositeDisposable: CompositeDisposable? = null

    private lateinit var simpleDialog: SimpleDialog
    /**
     * Latest history list from the database observer, replaced on each emission; addDatabaseData
     * uses it for duplicate checks and showClear passes it to deleteAll.
     */
    internal var dictionary = ArrayList<DictionaryModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictionary)

        compositeDisposable = CompositeDisposable()
        simpleDialog = SimpleDialog()

        rvDictionary.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = DictionaryHistoryAdapter(this)
        rvDictionary.adapter = adapter
        // The dialog is set up against cardDictionary here, before any lookup calls
        // simpleDialog.show() or dismiss().
        simpleDialog.showLoading(this, cardDictionary)

        etDictionary_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return when (actionId) {
                    // Only the done and search IME actions start a lookup and return true to
                    // consume the event; any other action returns false so the editor handles it
                    // as usual.
                    EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEARCH -> {
                        searchDictionary(etDictionary_search.text.toString())
                        true
                    }
                    else -> false
                }
            }

        })
        adapter?.setOnAdapterPressListener(onAdapterPressListener)
        ivDictionary_back.setOnClickListener(this)
        ivDictionary_delete.setOnClickListener(this)

        // History observation starts last, after the adapter and listeners exist, so the first
        // emission has somewhere to go.
        getDatabaseData()
    }

    override fun onDestroy() {
        // Clearing disposes every request added by the lookups, so their result callbacks no
        // longer run against a destroyed activity.
        compositeDisposable?.clear()
        super.onDestroy()
    }

    private fun getDatabaseData() {
        // The observer is bound to this activity's lifecycle; each emission refreshes the cache,
        // the adapter and the empty view, e.g. an empty list makes flDictionary_empty visible.
        AppDatabase.getInstance(this).dictionaryDao().getDictionaryModel().observe(this, Observer {
            dictionary = it as ArrayList<DictionaryModel>
            adapter?.submitList(it)
            flDictionary_empty?.isVisible = it.isEmpty()
        })
    }

    // A single character is looked up in the character dictionary, anything else as a word
    internal fun searchDictionary(word: String) {
        // Length counts UTF-16 units: "字" has length 1 and goes to singleWord, while "学习" (2) and
        // an empty string (0) both go to multiWord.
        if (word.length == 1) {
            singleWord(word)
        } else {
            multiWord(word)
        }
    }

    private fun singleWord(word: String) {
        simpleDialog.show()
        // A Retrofit instance is built per lookup with the scalars converter, so the body arrives
        // as a raw String that is parsed by hand below.
        val retrofit = Retrofit.Builder().baseUrl(HttpRetrofit.url("https://v.juhe.cn/xhzd/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val service = retrofit.create(HttpService::class.java)
        val map = mapOf(Pair("word", word), Pair("type", ""), Pair("key", "YOUR_JUHE_KEY"))
        // The request runs on the IO scheduler and delivers on the main thread, where the dialog,
        // toasts and startActivity are used.
        compositeDisposable?.add(service.getDictionaryString("query", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    // The dialog is dismissed before parsing, so it closes whether or not the
                    // response turns out usable.
                    simpleDialog.dismiss()
                    try {
                        val obj = JSONObject(it)
                        val code = obj.getInt("error_code")
                        // Only error_code 0 counts as success; any other code shows a failure
                        // toast, while a JSON error such as a missing error_code is only printed,
                        // with no toast.
                        if (code == 0) {
                            // The result object is mapped straight onto DictionaryModel by Gson
                            // field names, then stored in history and passed to the detail screen
                            // under the "dic" extra.
                            val dataObject = Gson().fromJson(
                                obj.optString("result"),
                                DictionaryModel::class.java
                            )
                            addDatabaseData(dataObject)
                            startActivity(
                                Intent(
                                    this@DictionaryActivity,
                                    DictionaryDetailActivity::class.java
                                ).apply {
                                    putExtra("dic", dataObject)
                                })
                        } else {
                            showToast(this, "查询失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                Consumer {
                    // Error path for transport or HTTP failures: a network-error toast and the
                    // dialog is dismissed.
                    it.printStackTrace()
                    showToast(this, "网络错误")
                    simpleDialog.dismiss()
                }
            )
        )
    }

    private fun multiWord(word: String) {
        simpleDialog.show()
        val retrofit = Retrofit.Builder().baseUrl(HttpRetrofit.url("https://api.jisuapi.com/cidian/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        val service = retrofit.create(HttpService::class.java)
        val map = mapOf(Pair("word", word), Pair("appkey", "YOUR_JISU_APPKEY"))
        compositeDisposable?.add(service.getDictionaryString("word", map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    simpleDialog.dismiss()
                    try {
                        val obj = JSONObject(it)
                        val status = obj.getInt("status")
                        // Status 0 is success; each field is read with getString, so one missing
                        // key throws, and the entry is neither saved nor opened.
                        if (status == 0) {
                            val dataObject = obj.getJSONObject("result")
                            val dictionaryModel = DictionaryModel()
                            // zi is set to the searched word itself, which the duplicate check and
                            // history taps later match on.
                            dictionaryModel.zi = word
                            dictionaryModel.pin = dataObject.getString("pinyin")
                            dictionaryModel.example = dataObject.getString("example")
                            dictionaryModel.basic = dataObject.getString("basiccontent")
                            dictionaryModel.content = dataObject.getString("content")
                            dictionaryModel.comefrom = dataObject.getString("comefrom")
                            dictionaryModel.english = dataObject.getString("english")
                            dictionaryModel.jin = dataObject.getString("jin")
                            dictionaryModel.fan = dataObject.getString("fan")
                            addDatabaseData(dictionaryModel)
                            startActivity(
                                Intent(
                                    this@DictionaryActivity,
                                    DictionaryDetailActivity::class.java
                                ).apply {
                                    putExtra("dic", dictionaryModel)
                                })
                        } else {
                            showToast(this, "查询失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                Consumer {
                    it.printStackTrace()
                    showToast(this, "网络错误")
                    simpleDialog.dismiss()
                }
            )
        )
    }

    private fun addDatabaseData(dic: DictionaryModel) {
        // The coroutine keeps the database insert off the main thread; the duplicate test compares
        // zi against the cache, so searching "学习" twice inserts only once when the first insert
        // has already reached the cache.
        GlobalScope.launch {
            var contains = false
            dictionary.forEach {
                if (it.zi == dic.zi) {
                    contains = true
                }
            }
            if (!contains) {
                AppDatabase.getInstance(this@DictionaryActivity).dictionaryDao().insert(dic)
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unmatched id falls through and does nothing.
        when (v?.id) {
            R.id.ivDictionary_back -> finish()
            R.id.ivDictionary_delete -> showClear()
        }
    }

    private fun showClear() {
        AlertDialog.Builder(this).apply {
            this.setTitle("消除历史记录")
            this.setMessage("确认消除翻译查询历史记录")
            this.setNegativeButton(R.string.cancel, null)
            this.setPositiveButton(R.string.determine, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    // Deletion runs in a coroutine and passes the cached list to deleteAll; when
                    // the cache is empty, no DAO call is made.
                    GlobalScope.launch {
                        if (dictionary.isNotEmpty()) {
                            AppDatabase.getInstance(this@DictionaryActivity).dictionaryDao()
                                .deleteAll(dictionary)
                        }
                    }
                    // The toast and dismissal happen right after launching the coroutine, without
                    // waiting for the deletion to finish.
                    showToast(this@DictionaryActivity, "删除成功")
                    di.dismiss()
                }

            })
        }.show()
    }
}
