/*
 * Robolectric tests for the poetry screens against the server from ServerTest, with no logged-in
 * user stored. One test goes from the home screen to each category list and then to a poem's
 * detail. The other searches from a list and opens the first result. Each hop goes through next(),
 * which pops the intent the current activity started, checks its class and builds the new activity
 * with that same intent, so its extras arrive unchanged. Lists and details load in the background,
 * so each check first waits with idleUntil.
 */
package com.vellatra.learn.ui.poetry

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PoetryActivityTest : ServerTest() {
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Reads the texts of a bound row's direct children in order. Every child must be a TextView
     * and position [pos] must already be bound, or the cast or the !! throws.
     */
    private fun rowTexts(rv: RecyclerView, pos: Int) = (rv.findViewHolderForAdapterPosition(pos)!!.itemView as android.view.ViewGroup)
        .let { g -> (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() } }

    /** Opens the next activity [from] started, checking its class. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // setup() runs create, start, resume and visible, so the activity's views are laid out
        // before the caller reads them.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun browsesTangSongYuanAndOpensAPoem() {
        val home = Robolectric.buildActivity(PoetryActivity::class.java).setup().get()
        // Each case holds the home button, the list title it leads to, and the first poem as
        // title, author, content and type. A null content is not checked. A null type means the
        // type section must be hidden.
        val cases = listOf(
            Triple(R.id.ivPoetry_tang, "唐诗", listOf("静夜思", "李白", "床前明月光，疑是地上霜。举头望明月，低头思故乡。", "五言绝句")),
            Triple(R.id.ivPoetry_song, "宋词", listOf("如梦令·常记溪亭日暮", "李清照", null, "如梦令")),
            Triple(R.id.ivPoetry_yuan, "元曲", listOf("天净沙·秋思", "马致远", null, null)))
        for ((button, title, poem) in cases) {
            home.findViewById<View>(button).performClick()
            val list = next(home, PoetryListActivity::class.java)
            assertEquals(title, text(list, R.id.tvPoetryList_title))
            val rv = list.findViewById<RecyclerView>(R.id.rvPoetryList)
            // Waits both for more than one item and for position 0 to be bound, because rowTexts
            // needs a bound view holder.
            idleUntil("$title list") { rv.adapter!!.itemCount > 1 && rv.findViewHolderForAdapterPosition(0) != null }
            // The progress bar must be gone once the list has loaded.
            assertEquals(View.GONE, list.findViewById<View>(R.id.pbPoetryList).visibility)
            assertEquals(listOf(poem[0], poem[1]), rowTexts(rv, 0))
            rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

            val detail = next(list, PoetryDetailActivity::class.java)
            // The detail loads in the background, so the title is polled before the other fields
            // are read.
            idleUntil("${poem[0]} shown") { text(detail, R.id.tvPoetryDetail_title) == poem[0] }
            assertEquals(poem[1], text(detail, R.id.tvPoetryDetail_name))
            poem[2]?.let { assertEquals(it, text(detail, R.id.tvPoetryDetail_content)) }
            assertTrue(text(detail, R.id.tvPoetryDetail_appreciation_content).isNotEmpty())
            if (poem[3] != null) assertEquals(poem[3], text(detail, R.id.tvPoetryDetail_type_content))
            else assertEquals(View.GONE, detail.findViewById<View>(R.id.tvPoetryDetail_type).visibility)
        }
    }

    @Test
    fun searchesPagedAndOpensAResult() {
        val list = Robolectric.buildActivity(PoetryListActivity::class.java,
            Intent().putExtra("type", "tang")).setup().get()
        list.findViewById<View>(R.id.vPoetry_search).performClick()
        val search = next(list, PoetrySearchActivity::class.java)
        val rv = search.findViewById<RecyclerView>(R.id.rvPoetrySearch)
        search.findViewById<EditText>(R.id.etPoetrySearch).setText("李白")
        // Sends the keyboard's search action, the same path as pressing search on the soft
        // keyboard.
        search.findViewById<EditText>(R.id.etPoetrySearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Pages of 4: the second page (2 more) loads when the first page's rows are bound.
        idleUntil("both pages of 李白's poems") { rv.adapter!!.itemCount == 6 }
        // The item count can reach 6 before any row is laid out.
        idleUntil("row laid out") { rv.findViewHolderForAdapterPosition(0) != null }
        // Search rows show title, "type/author" and content, unlike the list rows that show only
        // title and author.
        assertEquals(listOf("静夜思", "五言绝句/李白", "床前明月光，疑是地上霜。举头望明月，低头思故乡。"), rowTexts(rv, 0))

        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = next(search, PoetryDetailActivity::class.java)
        assertEquals("静夜思", text(detail, R.id.tvPoetryDetail_title))
        assertEquals("李白", text(detail, R.id.tvPoetryDetail_name))
        assertEquals("五言绝句", text(detail, R.id.tvPoetryDetail_type_content))
        // Only the search path checks the explanation section.
        assertEquals("疑：好像。举头：抬头。", text(detail, R.id.tvPoetryDetail_explanation_content))
    }
}
