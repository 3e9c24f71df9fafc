/*
 * Provides a search screen that keeps a history of queries and shows server results for a typed or
 * chosen term. Room-backed history is observed into learnHistory and the history adapter, while
 * searchLearn records the term, sends a signed request through Retrofit and RxJava, and fills the
 * result adapter. Visibility of the history list, result list, count label and empty frame is
 * switched between a history state (defaultView) and a result state. Opening a result starts a
 * detail screen for result, and returning from it clears the field and restores the history state.
 */
package com.vellatra.learn.ui.learn

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.showToast
import com.vellatra.learn.adapter.LearnHistoryAdapter
import com.vellatra.learn.adapter.LearnResultAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.LearnHistoryModel
import com.vellatra.learn.model.LearnResult
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.views.SimpleDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_learn.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class LearnActivity: AppCompatActivity(), View.OnClickListener {

    private lateinit var simpleDialog: SimpleDialog
    private var historyLearnAdapter: LearnHistoryAdapter?=null
    private var resultLearnAdapter: LearnResultAdapter? = null
    /**
     * Holds the last parsed server list, replaced by each successful search; stays null until
     * then.
     */
    private var learnResult: ArrayList<LearnResult>?=null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn)
        compositeDisposable = CompositeDisposable()
        simpleDialog = SimpleDialog()

        // The history list uses a reversed layout, so items fill from the bottom of the view
        // upward.
        rvLearn.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        rvLearnResult.layoutManager = LinearLayoutManager(this)

        historyLearnAdapter = LearnHistoryAdapter(this)
        resultLearnAdapter = LearnResultAdapter(this)
        rvLearn.adapter = historyLearnAdapter
        rvLearnResult.adapter = resultLearnAdapter
        etLearn_search.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Both the search and done keyboard actions start a search; returning true
                // consumes the action even when the field is empty and only a toast is shown.
                if (p1 == EditorInfo.IME_ACTION_SEARCH || p1 == EditorInfo.IME_ACTION_DONE) {
                    if (etLearn_search.text.isNotEmpty()){
                        searchLearn(etLearn_search.text.toString())
                    }else{
                        showToast(this@LearnActivity,"请输入您要搜索的内容")
                    }
                    return true
                }
                return false
            }

        })
        etLearn_search.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Clearing the field, whether by hand or through setText(""), switches back to the
            // history state.
            override fun afterTextChanged(p0: Editable?) {
                if (p0!= null && p0.isEmpty()){
                    defaultView()
                }
            }
        })

        // The listeners are lazy, so they are built here on first access even though the fields
        // are declared further down.
        historyLearnAdapter?.onAdapterPressListener = onHistoryAdapterPressListener
        resultLearnAdapter?.onAdapterPressListener = onResultAdapterPressListener
        ivLearn_back.setOnClickListener(this)
        ivLearn_delete.setOnClickListener(this)
        getDatabaseData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102 is the request code used when a result opens the detail screen, so only returning
        // from that screen resets the view.
        if (requestCode == 102){
            etLearn_search.setText("")
            defaultView()
        }
    }


    /**
     * Restores the history state; whether the history list or the empty frame shows depends on the
     * latest learnHistory sent by the database observer.
     */
    private fun defaultView(){
        rvLearnResult?.isVisible = false
        tvLearn_num?.isVisible = false
        ivLearn_delete?.isVisible = true
        if (learnHistory.isNotEmpty()){
            rvLearn?.isVisible = true
            flLearn_empty?.isVisible = false
        }else{
            rvLearn?.isVisible = false
            flLearn_empty?.isVisible = true
        }
        tvLearn_history.text = "搜索历史"
    }

    override fun onDestroy() {
        // Clearing drops any request still in flight so its callbacks do not touch views after the
        // activity is gone.
        compositeDisposable?.run {
            clear()
        }
        super.onDestroy()
    }

    private var compositeDisposable: CompositeDisposable? = null
    private var learnHistory = ArrayList<LearnHistoryModel>()
    private val onHistoryAdapterPressListener by lazy{
        object : OnAdapterPressListener<LearnHistoryModel>{
            override fun onClick(view: View?, position: Int, data: LearnHistoryModel) {
                // Setting the text does not trigger defaultView here because the new text is not
                // empty; the search then runs with the stored title.
                etLearn_search.setText(data.title)
                searchLearn(data.title)
            }
        }
    }
    private val onResultAdapterPressListener by lazy {
        object : OnAdapterPressListener<LearnResult>{
            override fun onClick(view: View?, position: Int, data: LearnResult) {
                val intent = Intent(this@LearnActivity,LearnDetailActivity::class.java)
                intent.putExtra("result",data)
                startActivityForResult(intent,102)
            }

        }
    }

    /**
     * The observer is tied to this activity's lifecycle; each change to the table replaces
     * learnHistory, refreshes the history adapter and shows the empty frame when no rows remain.
     */
    private fun getDatabaseData() {
        AppDatabase.getInstance(this).learnDao()
            .getLearnHistoryModel().observe(this, Observer<List<LearnHistoryModel>> { t->
            learnHistory = t as ArrayList<LearnHistoryModel>
            historyLearnAdapter?.submitList(t)
            flLearn_empty?.isVisible = t.isEmpty()
        })
    }

    /**
     * The progress dialog is shown first and dismissed in both the success and error callbacks;
     * the term is saved to history before the request is sent.
     */
    fun searchLearn(learn: String) {
        simpleDialog.show()
        val learnModel = LearnHistoryModel(time = System.currentTimeMillis().toInt(), title = learn)
        addDatabaseData(learnModel)
        val map = LinkedHashMap<String, String>()
        // The sign parameter is the MD5 of the search term joined to a fixed suffix, so it changes
        // with every term.
        val md5 = MD5.stringToMD5(learn + "YOUR_SIGN_SALT")
        map["key"] = learn
        map["sign"] = md5
        map["action"] = "FormulaList"
        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)

        compositeDisposable?.run {
            add(
                httpService.getDatas("GetInfo", map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { t ->
                            /**
                             * 解析数据，如果有数据则显示
                             */
                            try {
                                val resultJsonObject: JSONObject? = JSONObject(t)
                                Logger.d("TAG", resultJsonObject.toString())
                                // A ret value of "1" marks success; any other value shows the
                                // server's msg and hides the result list and count.
                                if (resultJsonObject!!.getString("ret") == "1") {
                                    val gson = Gson()
                                    val listType = object : TypeToken<List<LearnResult>>() {}.type
                                    // formulaList is read as a string and parsed by Gson into a
                                    // list of LearnResult; if the key is missing, optString gives
                                    // an empty string.
                                    learnResult = gson.fromJson(
                                        resultJsonObject.optString("formulaList"),
                                        listType
                                    )
                                    resultLearnAdapter?.submitList(learnResult)
                                    // For a list of 3 results the label reads "3条"; if parsing
                                    // gave null the count is formatted as "null".
                                    tvLearn_num.text = String.format("%s条",learnResult?.size)
                                    tvLearn_history.text = "搜索结果"
                                    // An empty or null list keeps the history state with the empty
                                    // frame and delete button, while a non-empty list shows
                                    // results and the count.
                                    val result = learnResult.isNullOrEmpty()
                                    flLearn_empty.isVisible = result
                                    ivLearn_delete.isVisible = result
                                    rvLearnResult.isVisible = !result
                                    rvLearn.isVisible = result
                                    tvLearn_num.isVisible = !result
                                } else {
                                    showToast(this@LearnActivity,resultJsonObject.getString("msg"))
                                    rvLearnResult.isVisible = false
                                    tvLearn_num.isVisible = false
                                }
                            } catch (e: JSONException) {
                                // A malformed response is only logged; the code below still hides
                                // the keyboard and closes the dialog.
                                e.printStackTrace()
                            }
                            // The keyboard is hidden only after a response arrives, not in the
                            // error callback.
                            val imm =
                                getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.hideSoftInputFromWindow(
                                window.decorView.windowToken,
                                0
                            )
                            simpleDialog.dismiss()
                        },
                        { _ ->
                            showToast(this@LearnActivity,"网络出错")
                            simpleDialog.dismiss()
                        }, {}
                    )
            )
        }
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.ivLearn_back ->{
                finish()
            }
            R.id.ivLearn_delete ->{
                showClear()
            }
        }
    }

    private fun addDatabaseData(learnHistoryModel: LearnHistoryModel){
        // Runs off the main thread so the Room insert does not block the UI.
        GlobalScope.launch {
            //如果这个里面已经有了历史记录，就不在加入了
            var addDatabase = false
            // Compares against the history list last delivered by the observer; for example,
            // searching "abc" a second time finds the existing title and skips the insert.
            learnHistory.forEach {
                if (it.title == learnHistoryModel.title){
                    addDatabase = true
                }
            }
            if (!addDatabase){
                AppDatabase.getInstance(this@LearnActivity).learnDao()
                    .insert(learnHistoryModel)
            }
        }
    }

    /**
     * 打开清除历史记录的dialog
     */
    private fun showClear() {
        // run returns the builder itself through the final this, so dialog is the configured
        // builder and show() builds and displays it.
        val dialog = AlertDialog.Builder(this).run {
            setTitle("消除历史记录")
            setMessage("确认消除公式查询历史记录")
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.determine, DialogInterface.OnClickListener { dialogInterface: DialogInterface, _: Int ->
                GlobalScope.launch {
                    // Deletes exactly the rows held in learnHistory at the time of the tap; the
                    // observer then delivers an empty list and the empty frame appears.
                    if (learnHistory.isNotEmpty()){
                        AppDatabase.getInstance(this@LearnActivity).learnDao()
                            .deleteAll(learnHistory)
                    }
                }
                // The toast is shown right away and does not wait for the background delete to
                // finish.
                showToast(this@LearnActivity,"删除成功")
                dialogInterface.dismiss()
            })
            this
        }
        dialog.show()
    }
}
