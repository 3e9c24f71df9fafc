/*
 * Drives LearnActivity's formula search. Each search sends FormulaList with the key, shows the
 * results in place of the history, and stores the term in the learn table. Opening a result starts
 * LearnDetailActivity for a result with request code 102. Handing back the cancelled result clears
 * the search box and brings the history back, which then lists stored terms once each. The
 * empty-search test checks that a toast appears and nothing is sent or stored.
 */
package com.vellatra.learn.ui.learn

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.resetDatabase
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LearnActivityTest : ServerTest() {
    private lateinit var activity: LearnActivity

    @Before
    fun setUp() {
        resetDatabase()
        activity = Robolectric.buildActivity(LearnActivity::class.java).setup().get()
    }

    /**
     * Generic lookup, so the caller picks the view type at the call site.
     */
    private fun <T : View> v(a: Activity, id: Int): T = a.findViewById(id)
    private fun text(a: Activity, id: Int) = v<TextView>(a, id).text.toString()
    private val search get() = v<EditText>(activity, R.id.etLearn_search)
    private val results get() = v<RecyclerView>(activity, R.id.rvLearnResult)
    private val history get() = v<RecyclerView>(activity, R.id.rvLearn)

    private fun search(term: String) {
        search.setText(term)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun storedTitles(): List<String> =
        AppDatabase.getInstance(activity).query("SELECT title FROM learn", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    @Test
    fun searchesFormulasKeepsHistoryAndOpensTheDetail() {
        search("面积")
        // Waits for the count and for the first holder to be bound, since that holder is clicked
        // below.
        idleUntil("three results") { results.adapter!!.itemCount == 3 && results.findViewHolderForAdapterPosition(0) != null }
        assertEquals("3条", text(activity, R.id.tvLearn_num))
        assertEquals("搜索结果", text(activity, R.id.tvLearn_history))
        assertEquals(View.GONE, history.visibility)
        assertEquals("面积", server.last("FormulaList")!!["key"])

        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(102, started.requestCode)
        val detail = Robolectric.buildActivity(LearnDetailActivity::class.java, started.intent).setup().get()
        // Runs pending main-looper work, so the detail's texts are set before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("【圆的面积】", text(detail, R.id.tvLearnDetail_top))
        assertEquals("S = πr²（r 为半径）", text(detail, R.id.tvLearnDetail_content))
        v<View>(detail, R.id.ivLearnDetail_back).performClick()
        assertTrue(detail.isFinishing)

        // Returns to the search screen as if back had been pressed on the detail.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals("", search.text.toString())
        idleUntil("history shows the term") { history.visibility == View.VISIBLE && history.adapter!!.itemCount == 1 }

        // Repeating 面积 must not add a row; only 勾股 is new, so the history grows to two.
        search("面积")
        search("勾股")
        idleUntil("second term stored") { history.adapter!!.itemCount == 2 }
        assertEquals(listOf("勾股", "面积"), storedTitles().sorted())
    }

    @Test
    fun emptySearchIsRefused() {
        search("")
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast())
        // Lets 200 ms of main-looper time pass, so any delayed request would have been sent before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertNull(server.last("FormulaList"))
        assertEquals(emptyList<String>(), storedTitles())
    }
}
