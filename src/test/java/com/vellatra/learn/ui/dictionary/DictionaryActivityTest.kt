/*
 * Drives DictionaryActivity searches against the test server and inspects the entry screen each
 * lookup starts, the history list and the dictionary table. lookup types a word, fires the search
 * action, waits for a started intent and builds DictionaryDetailActivity from it, so any test that
 * calls it depends on a successful answer. The history checks read the table directly through SQL.
 * This shows that repeated lookups store one row per word and failed lookups store none. setUp
 * wipes the database before building each activity, so history from an earlier test cannot leak
 * in.
 */
package com.vellatra.learn.ui.dictionary

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.resetDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DictionaryActivityTest : ServerTest() {
    private lateinit var activity: DictionaryActivity

    @Before
    fun setUp() {
        resetDatabase()
        activity = Robolectric.buildActivity(DictionaryActivity::class.java).setup().get()
    }

    /**
     * Declared as a getter, not a stored value, so it always reads from the current activity.
     */
    private val history get() = activity.findViewById<RecyclerView>(R.id.rvDictionary)

    /** Searches [word] and returns the entry screen it opens. */
    private fun lookup(word: String): DictionaryDetailActivity {
        activity.findViewById<EditText>(R.id.etDictionary_search).setText(word)
        activity.findViewById<EditText>(R.id.etDictionary_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        var next: Intent? = null
        // Polls because the answer arrives asynchronously, and captures the intent inside the
        // lambda because nextStartedActivity consumes it.
        idleUntil("$word opens its entry") { next = shadowOf(activity).nextStartedActivity; next != null }
        return Robolectric.buildActivity(DictionaryDetailActivity::class.java, next).setup().get()
    }

    private fun text(a: DictionaryDetailActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Reads the zi column of every row; the sequence ends at the first moveToNext that returns
     * false, so an empty table gives an empty list, and use closes the cursor.
     */
    private fun storedWords(): List<String> =
        AppDatabase.getInstance(activity).query("SELECT zi FROM dictionary", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    @Test
    fun characterEntryShowsHeaderAndBothTabs() {
        val detail = lookup("学")
        assertEquals("学", text(detail, R.id.tvDictionaryDetail_zi))
        assertEquals("xué", text(detail, R.id.tvDictionaryDetail_py))
        assertEquals("五笔: IPBF", text(detail, R.id.tvDictionaryDetail_wu))
        assertEquals("部首: 子", text(detail, R.id.tvDictionaryDetail_b))
        assertEquals("笔画: 8", text(detail, R.id.tvDictionaryDetail_num))
        // A single character gets the header fields and a content block with its stroke-order
        // code, 44345521 for 学.
        assertTrue(text(detail, R.id.tvDictionaryDetail_content).contains("笔顺编号(横:1 竖:2 撇:3 捺:4 折:5)：44345521"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.magic_indicator_DictionaryDetail).visibility)
        // Switching to tab 1 must replace the content with the usage example.
        detail.setTabSelect(1)
        assertTrue(text(detail, R.id.tvDictionaryDetail_content).contains("模仿：学鸡叫。"))
    }

    @Test
    fun wordEntryShowsTheSummary() {
        val detail = lookup("勤奋")
        // A multi-character word hides the single-character header and puts the whole summary into
        // the content text.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvDictionaryDetail_zi).visibility)
        val content = text(detail, R.id.tvDictionaryDetail_content)
        listOf("勤奋", "qín fèn", "内容", "努力不懈地工作或学习。", "例子", "近义词", "勤劳 勤恳", "反义词", "懒惰 懒散")
            .forEach { assertTrue(it, content.contains(it)) }
        // The word summary must leave out the 出处 section.
        assertTrue(!content.contains("出处"))
    }

    @Test
    fun historyKeepsEachLookupOnceAndClearsAfterConfirmation() {
        lookup("人")
        // Waits for the first row before repeating the lookup, so the later count of 2 reflects
        // the duplicate being skipped.
        idleUntil("人 in history") { history.adapter!!.itemCount == 1 }
        lookup("人")
        lookup("美丽")
        idleUntil("美丽 in history") { history.adapter!!.itemCount == 2 }
        // Two lookups of 人 must leave one stored row, so the sorted table holds exactly the two
        // distinct words.
        assertEquals(listOf("人", "美丽"), storedWords().sorted())

        history.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping a history row searches again, and the started intent carries the model as the
        // dic extra.
        idleUntil("history row searched again") { shadowOf(activity).nextStartedActivity?.getParcelableExtra<com.vellatra.learn.model.DictionaryModel>("dic")?.zi == "人" }

        activity.findViewById<View>(R.id.ivDictionary_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("history emptied") { history.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.flDictionary_empty).visibility)
        assertEquals(emptyList<String>(), storedWords())
    }

    @Test
    fun unknownCharacterAndWordShowTheFailureToast() {
        // One unknown character and one unknown word cover both kinds of lookup.
        for (word in listOf("龘", "不存在的词")) {
            // Reset so that the toast being waited for comes from this word, not the previous one.
            ShadowToast.reset()
            activity.findViewById<EditText>(R.id.etDictionary_search).setText(word)
            // IME_ACTION_DONE must trigger a search as well as IME_ACTION_SEARCH.
            activity.findViewById<EditText>(R.id.etDictionary_search).onEditorAction(EditorInfo.IME_ACTION_DONE)
            idleUntil("toast for $word") { ShadowToast.getTextOfLatestToast() == "查询失败" }
        }
        // A failed lookup starts no screen and stores nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(emptyList<String>(), storedWords())
    }

    @Test
    fun entryBackButtonCloses() {
        val detail = lookup("山")
        detail.findViewById<View>(R.id.ivDictionaryDetail_back).performClick()
        assertTrue(detail.isFinishing)
    }
}
