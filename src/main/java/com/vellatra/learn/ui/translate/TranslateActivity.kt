/*
 * Looks up a word through the translation SDK's Translator, shows the result in a detail panel,
 * and saves each new query to a database whose rows fill the history RecyclerView. query builds
 * request parameters from the current language pair; the SDK callback posts to the main-thread
 * handler, which fills the panel, sets `translate`, clears `historyModel` and passes a
 * HistoryModel to addDatabaseData. Tapping a history row fills the same panel from the stored
 * model and sets `historyModel` instead. The three pronunciation clicks try `translate` first,
 * then `historyModel`, and load the chosen URL into one shared MediaPlayer that starts once
 * prepared. defaultView clears both fields and returns to the input-and-history layout.
 */
package com.vellatra.learn.ui.translate

import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.adapter.TranslateHistoryAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.HistoryModel
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.views.SimpleDialog
import com.youdao.sdk.app.Language
import com.youdao.sdk.app.LanguageUtils
import com.youdao.sdk.common.Constants
import com.youdao.sdk.ydonlinetranslate.Translator
import com.youdao.sdk.ydtranslate.Translate
import com.youdao.sdk.ydtranslate.TranslateErrorCode
import com.youdao.sdk.ydtranslate.TranslateParameters

import kotlinx.android.synthetic.main.activity_translate.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Routes every registered click through its own onClick, keyed by view id.
 */
class TranslateActivity : AppCompatActivity(), View.OnClickListener {
    private var player: MediaPlayer? = null
    private var adapter: TranslateHistoryAdapter? = null
    var translate: Translate? = null
    var historyModel: HistoryModel? = null
    val list: ArrayList<TranslateData> = arrayListOf()
    /**
     * Latest list delivered by the database observer; addDatabaseData checks it for duplicate
     * titles and showClear deletes exactly these rows.
     */
    var history: ArrayList<HistoryModel> = arrayListOf()
    /**
     * Language names that query passes to LanguageUtils.getLangByName; the swap button exchanges
     * this pair with toWord.
     */
    private var from: String = "英文"
    private var toWord: String = "中文"
    /**
     * False means the pair as initialised above; each swap tap flips it and rewrites from and
     * toWord to match.
     */
    private var isSwitch = false
    /**
     * Created during construction on the main thread, so SDK callbacks posted through it update
     * views on the UI thread.
     */
    var handler = Handler()

    /**
     * Lazily built listener that the adapter calls on a history row tap; it switches to the detail
     * panel and fills it from the stored model rather than a new lookup.
     */
    private val onAdapterPressListener: OnAdapterPressListener<HistoryModel> by lazy {
        object : OnAdapterPressListener<HistoryModel> {
            override fun onClick(v: View?, position: Int, data: HistoryModel) {
                findViewById<ConstraintLayout>(R.id.clTranslate_content).visibility =
                    View.VISIBLE
                findViewById<EditText>(R.id.etTranslate_content).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvTranslate_history).visibility =
                    View.GONE

                // Stored so the playback clicks can fall back to this row's saved speak URLs.
                historyModel = data

                // The pinyin row is shown only when the source language is one of these three
                // Chinese codes; for any other source it is blanked and its icon hidden.
                if (data.from == "zh-CHS" || data.from == "chn" || data.from == "zh-CHT") {
                    tvTranslate_py?.text = data.phonetic
                    ivTranslate_py?.isVisible = true
                } else {
                    tvTranslate_py?.text = ""
                    ivTranslate_py?.isVisible = false
                }

                // "0" is the placeholder query writes for a missing field, so a "0" or empty
                // phonetic hides the row; for example ukPhonetic "0" hides the UK icon and leaves
                // the label untouched.
                if (data.ukPhonetic != "0" && data.ukPhonetic.isNotEmpty()) {
                    ivTranslate_uk?.isVisible = true
                    tvTranslate_uk?.text =
                        String.format("英/%s/", data.ukPhonetic)
                } else {
                    ivTranslate_uk?.isVisible = false
                }

                if (data.usPhonetic != "0" && data.usPhonetic.isNotEmpty()) {
                    ivTranslate_us?.isVisible = true
                    tvTranslate_us?.text =
                        String.format("美/%s/", data.usPhonetic)
                } else {
                    ivTranslate_us?.isVisible = false
                }

                tvTranslate_query?.text = data.title

                // A "0" placeholder leaves the TextView unwritten; defaultView blanks these views
                // each time the panel is closed.
                if (data.content != "0") {
                    tvTranslate_result?.text = data.content
                }

                if (data.explains != "0") {
                    tvTranslate_ex?.text = data.explains
                }

                if (data.web != "0") {
                    tvTranslate_web_text?.text = data.web
                }
            }
        }
    }

    lateinit var simpleDialog: SimpleDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate)
        simpleDialog = SimpleDialog()
        // Prepares the loading dialog against the swap layout; query calls show() and both
        // callbacks call dismiss().
        simpleDialog.showLoading(this, lyTranslate_transform)
        player = MediaPlayer()
        // The third argument reverses the layout, so the first adapter item sits at the bottom of
        // the list.
        rvTranslate_history.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        rvTranslate_history.isNestedScrollingEnabled = false
        rvTranslate_history.isFocusable = false
        lyTranslate_transform.isFocusable = true
        adapter = TranslateHistoryAdapter(this)
        rvTranslate_history.adapter = adapter

        // Only the Done and Search keyboard actions start a lookup; returning false for any other
        // action leaves it to the default handling.
        etTranslate_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                query()
                true
            } else {
                false
            }
        }
        ivTranslate_back.setOnClickListener(this)
        lyTranslate_transform.setOnClickListener(this)
        ivTranslate_setting.setOnClickListener(this)
        ivTranslate_close.setOnClickListener(this)
        lyTranslate_uk.setOnClickListener(this)
        lyTranslate_us.setOnClickListener(this)
        lyTranslate_py.setOnClickListener(this)

        // Registers the lifecycle-bound observer before the row listener is attached; both only
        // touch the adapter created above.
        getDatabaseData()
        adapter?.onAdapterPressListener = onAdapterPressListener

        // Playback is always loaded with prepareAsync, so this listener is what actually starts
        // the sound once loading finishes.
        player?.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.start()
        }
    }

    /**
     * Starts one lookup for the text in the input field; the loading dialog stays up until
     * onResult or onError dismisses it.
     */
    private fun query() {
        simpleDialog.show()

        // The local `from` is not in scope inside its own initializer, so the argument here is the
        // String field, not this Language.
        val from: Language = LanguageUtils.getLangByName(from)
        val to: Language = LanguageUtils.getLangByName(toWord)

        // Parameters are rebuilt on every call, so a swap made before pressing Search applies to
        // the next lookup.
        val parameters = TranslateParameters.Builder()
            .source("learn_cat")
            .from(from)
            .to(to)
            .sound(Constants.SOUND_OUTPUT_MP3)
            .voice(Constants.VOICE_NEW)
            .timeout(3000)
            .build()

        // Read at call time; it also becomes the saved title when the result carries no query.
        val input: String = etTranslate_content.text.toString()

        val wordTranslator = Translator.getInstance(parameters)
        wordTranslator.lookup(
            input,
            "requestId",
            object : com.youdao.sdk.ydtranslate.TranslateListener {
                override fun onResult(
                    result: Translate?,
                    inputWord: String?,
                    requestWord: String?
                ) {
                    // Everything below touches views, so it runs on the handler's main thread
                    // rather than the SDK callback thread.
                    handler.post {
                        val id: Long = System.currentTimeMillis()
                        val data = TranslateData(
                            id = id,
                            translate = result
                        )
                        Logger.d("查询: ${result.toString()}")
                        list.add(data)
                        // Setting translate and clearing historyModel makes the playback clicks
                        // use this fresh result's URLs.
                        translate = result
                        historyModel = null
                        findViewById<ConstraintLayout>(R.id.clTranslate_content).visibility =
                            View.VISIBLE
                        findViewById<EditText>(R.id.etTranslate_content).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rvTranslate_history).visibility =
                            View.GONE

                        if (result?.from == "zh-CHS" || result?.from == "chn" || result?.from == "zh-CHT") {
                            tvTranslate_py?.text = result?.phonetic
                            ivTranslate_py?.isVisible = true
                        } else {
                            tvTranslate_py?.text = ""
                            ivTranslate_py?.isVisible = false
                        }

                        // Here a null or empty phonetic hides the row; the history path must also
                        // test for "0" because saved models never hold null.
                        if (!result?.ukPhonetic.isNullOrEmpty()) {
                            ivTranslate_uk?.isVisible = true
                            tvTranslate_uk?.text =
                                String.format("英/%s/", result?.ukPhonetic)
                        } else {
                            ivTranslate_uk?.isVisible = false
                        }

                        if (!result?.usPhonetic.isNullOrEmpty()) {
                            ivTranslate_us?.isVisible = true
                            tvTranslate_us?.text =
                                String.format("美/%s/", result?.usPhonetic)
                        } else {
                            ivTranslate_us?.isVisible = false
                        }

                        tvTranslate_query?.text = result?.query

                        var dataTranslation = ""

                        // Only the first translation is shown and saved, for example ["cat",
                        // "kitty"] gives "cat".
                        if (!result?.translations.isNullOrEmpty()) {
                            dataTranslation = result?.translations!![0]
                            tvTranslate_result?.text = dataTranslation
                        }

                        var dataExplain = ""

                        // listStr puts each explanation on its own line, and that joined text is
                        // what gets saved.
                        if (!result?.explains.isNullOrEmpty()) {
                            dataExplain = listStr(result?.explains)
                            tvTranslate_ex?.text = dataExplain
                        }

                        var dataWeb = ""

                        // Only the first web entry is used; each of its means is followed by "; ",
                        // so ["a", "b"] gives "a; b; ".
                        if (!result?.webExplains.isNullOrEmpty()) {
                            val sb = StringBuilder()
                            val sw = result?.webExplains!![0]
                            for (string in sw.means) {
                                sb.append(string).append("; ")
                            }
                            dataWeb = sb.toString()
                            tvTranslate_web_text?.text = dataWeb
                        }

                        val dataId = System.currentTimeMillis().toInt()

                        // Every nullable field falls back to the "0" placeholder so the stored
                        // model holds no nulls; translation, explains and web fall back to an
                        // empty string instead.
                        val dataQuery = result?.query ?: input
                        val dataTranslations = dataTranslation
                        val dataFrom = result?.from ?: "0"
                        val dataTo = result?.to ?: "0"
                        val dataUkPhonetic = result?.ukPhonetic ?: "0"
                        val dataUsPhonetic = result?.usPhonetic ?: "0"
                        val dataPhonetic = result?.phonetic ?: "0"
                        val dataExplains = dataExplain
                        val dataWebExplains = dataWeb
                        val dataDeeplink = result?.deeplink ?: "0"
                        val dataDictDeeplink = result?.dictDeeplink ?: "0"
                        val dataSpeakUrl = result?.speakUrl ?: "0"
                        val dataResultSpeakUrl = result?.resultSpeakUrl ?: "0"
                        val dataUKSpeakUrl = result?.ukSpeakUrl ?: "0"
                        val dataUSSpeakUrl = result?.usSpeakUrl ?: "0"
                        val dataLe = result?.le ?: "0"

                        val historyModel = HistoryModel(
                            id = dataId,
                            title = dataQuery,
                            content = dataTranslations,
                            from = dataFrom,
                            to = dataTo,
                            ukPhonetic = dataUkPhonetic,
                            usPhonetic = dataUsPhonetic,
                            phonetic = dataPhonetic,
                            explains = dataExplains,
                            web = dataWebExplains,
                            deeplink = dataDeeplink,
                            dictDeeplink = dataDictDeeplink,
                            speakUrl = dataSpeakUrl,
                            ukSpeakUrl = dataUKSpeakUrl,
                            usSpeakUrl = dataUSSpeakUrl,
                            resultSpeakUrl = dataResultSpeakUrl,
                            le = dataLe
                        )
                        // The insert runs in a background coroutine, so the dialog is dismissed
                        // without waiting for it.
                        addDatabaseData(historyModel)
                        simpleDialog.dismiss()
                    }
                }

                // Reports the SDK error name in a toast and dismisses the loading dialog so the
                // screen does not stay blocked.
                override fun onError(error: TranslateErrorCode?, message: String?) {
                    handler.post {
                        showToast(this@TranslateActivity, "查询错误: ${error?.name}")
                        simpleDialog.dismiss()
                    }
                }

                override fun onResult(
                    p0: MutableList<Translate>?,
                    p1: MutableList<String>?,
                    p2: MutableList<TranslateErrorCode>?,
                    requestWord: String?
                ) {
                }
            }
        )
    }

    /**
     * Observes the history query for as long as this activity's lifecycle allows; each emission
     * replaces `history`, refreshes the adapter and shows the empty placeholder when no rows
     * remain.
     */
    private fun getDatabaseData() {
        AppDatabase.getInstance(this)
            .historyDao()
            .getHistoryModel()
            .observe(this as LifecycleOwner, object : Observer<List<HistoryModel>> {
                override fun onChanged(t: List<HistoryModel>?) {
                    history = t as ArrayList<HistoryModel>
                    adapter?.submitList(t)
                    flTranslate_empty?.isVisible = t.isEmpty()
                }
            })
    }

    /**
     * Back first closes an open detail panel and only leaves the screen when the input-and-history
     * view is showing.
     */
    override fun onBackPressed() {
        if (clTranslate_content.visibility == View.VISIBLE) {
            defaultView()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Inserts the model in a GlobalScope coroutine, skipping it when any entry in the last
     * observed `history` has the same title, so repeating a query does not add a second row.
     */
    fun addDatabaseData(historyModel: HistoryModel) {
        GlobalScope.launch {
            var isShow = false
            for (history in history) {
                if (history.title == historyModel.title) {
                    isShow = true
                }
            }

            if (!isShow) {
                AppDatabase.getInstance(this@TranslateActivity)
                    .historyDao()
                    .insert(historyModel)
            }
        }
    }

    /**
     * Joins the items with a trailing newline after each, so ["x", "y"] gives "x\ny\n"; a null or
     * empty list gives an empty string.
     */
    fun listStr(list: List<String>?): String {
        val sb = StringBuilder()
        if (list != null) {
            for (string in list) {
                sb.append(string).append("\n")
            }
        }
        return sb.toString()
    }

    /**
     * Returns to the input-and-history layout and blanks the detail text views, since both fill
     * paths skip views whose data is missing.
     */
    fun defaultView() {
        // With both cleared, the playback clicks do nothing until a new lookup or a row tap sets
        // one again.
        translate = null
        historyModel = null
        findViewById<EditText>(R.id.etTranslate_content).setText("")
        findViewById<ConstraintLayout>(R.id.clTranslate_content).visibility =
            View.GONE
        findViewById<EditText>(R.id.etTranslate_content).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvTranslate_history).visibility =
            View.VISIBLE
        tvTranslate_web_text?.text = ""
        tvTranslate_ex?.text = ""
        tvTranslate_result?.text = ""
        tvTranslate_us?.text = ""
        tvTranslate_uk?.text = ""
        tvTranslate_py?.text = ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lyTranslate_transform -> {
                // Each tap flips the direction: the first tap sets the reversed pair, the second
                // restores the initial one.
                isSwitch = !isSwitch
                if (!isSwitch) {
                    from = "英文"
                    toWord = "中文"
                } else {
                    from = "中文"
                    toWord = "英文"
                }

                tvTranslate_from.text = from
                tvTranslate_to.text = toWord
            }

            // Mirrors onBackPressed: close the detail panel if it is open, otherwise finish.
            R.id.ivTranslate_back -> {
                if (clTranslate_content.visibility == View.VISIBLE) {
                    defaultView()
                } else {
                    finish()
                }
            }

            R.id.ivTranslate_setting -> {
                showClear()
            }

            R.id.ivTranslate_close -> {
                defaultView()
            }

            R.id.lyTranslate_us -> {
                // A live result's URL wins; the saved model is used only when translate is null or
                // has no US URL and the saved value is not the "0" placeholder.
                if (translate != null && !translate?.usSpeakUrl.isNullOrEmpty()) {
                    // MediaPlayer accepts setDataSource only in the idle state, so the reset is
                    // needed before loading a new URL on each tap.
                    player?.reset()
                    Logger.d("translate --> US:  ${translate?.usSpeakUrl}")
                    player?.setDataSource(translate?.usSpeakUrl)
                    player?.prepareAsync()
                } else if (historyModel != null && historyModel?.usSpeakUrl != "0") {
                    player?.reset()
                    Logger.d("historyModel --> US:  ${historyModel?.usSpeakUrl}")
                    player?.setDataSource(historyModel?.usSpeakUrl)
                    player?.prepareAsync()
                }
            }

            R.id.lyTranslate_uk -> {
                // Same precedence as the US case, using the UK speak URLs.
                if (translate != null && !translate?.ukSpeakUrl.isNullOrEmpty()) {
                    player?.reset()
                    Logger.d("translate --> UK:  ${translate?.ukSpeakUrl}")
                    player?.setDataSource(translate?.ukSpeakUrl)
                    player?.prepareAsync()
                } else if (historyModel != null && historyModel?.ukSpeakUrl != "0") {
                    player?.reset()
                    Logger.d("historyModel --> UK:  ${historyModel?.ukSpeakUrl}")
                    player?.setDataSource(historyModel?.ukSpeakUrl)
                    player?.prepareAsync()
                }
            }

            R.id.lyTranslate_py -> {
                // Same precedence again, using the general speakUrl that the pinyin row plays.
                if (translate != null && !translate?.speakUrl.isNullOrEmpty()) {
                    player?.reset()
                    Logger.d("translate --> speakUrl:  ${translate?.speakUrl}")
                    player?.setDataSource(translate?.speakUrl)
                    player?.prepareAsync()
                } else if (historyModel != null && historyModel?.speakUrl != "0") {
                    player?.reset()
                    Logger.d("historyModel --> speakUrl:  ${historyModel?.speakUrl}")
                    player?.setDataSource(historyModel?.speakUrl)
                    player?.prepareAsync()
                }
            }
        }
    }

    /**
     * Asks for confirmation before clearing history; the negative button has no listener and only
     * dismisses the dialog.
     */
    private fun showClear() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("消除历史记录")
        builder.setMessage("确认消除翻译查询历史记录")
        builder.setNegativeButton(R.string.cancel, null)
        // The delete of the observed rows runs in a background coroutine, while the view reset and
        // success toast happen at once without waiting for it; the observer then delivers the
        // emptied list.
        val bl = DialogInterface.OnClickListener { di, p1 ->
            GlobalScope.launch {
                if (!history.isNullOrEmpty()) {
                    AppDatabase.getInstance(this@TranslateActivity).historyDao()
                        .deleteAll(history)
                }
            }
            defaultView()
            showToast(this@TranslateActivity, "删除成功")
            di.dismiss()
        }
        builder.setPositiveButton(R.string.determine, bl)
        builder.show()
    }
}
