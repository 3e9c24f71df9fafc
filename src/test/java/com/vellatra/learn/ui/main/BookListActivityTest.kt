/*
 * Loads BookListActivity against the test server and checks that books are grouped by publisher,
 * stored in Room and open their detail screen. It then replaces the GetInfo handler so that only
 * the BookSwitch call answers. A second activity must show the same two groups built from the
 * stored books. assertGroups checks both lists, so the stored copy must keep the publisher
 * grouping and the mark texts.
 */
package com.vellatra.learn.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.model.Body
import com.vellatra.learn.texts
import com.vellatra.learn.ui.detail.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Umeng's classes carry no stack map frames; instrumenting them has ASM compute the frames.
@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class BookListActivityTest : ServerTest() {
    @Test
    fun groupsByPublisherStoresAndFallsBackToTheStoredBooks() {
        val activity = Robolectric.buildActivity(BookListActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvBook)
        idleUntil("book groups") { rv.childCount == 2 }
        assertGroups(rv)
        assertEquals("BookListByPublish", server.last("BookListByPublish")?.get("action"))

        val dao = AppDatabase.getInstance(activity).bodyDao()
        // Three books in all: two in the first group and one in the second.
        idleUntil("books stored") { dao.getBodyModel2().blockingFirst().size == 3 }

        // A row of the nested list opens the book's detail screen.
        val books = rv.getChildAt(0).findViewById<RecyclerView>(R.id.rvLayout)
        // The second book of the first group.
        books.getChildAt(1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, next.component?.className)
        assertEquals("数学三年级上册", next.getParcelableExtra<Body>("book")?.name)

        // The switch still answers, the catalogue request fails: the stored books are shown.
        server.http().createContext("/GetInfo") { ex ->
            val body = String(ex.requestBody.readAllBytes())
            if (!body.contains("BookSwitch")) ex.close() else {
                // Only the switch call gets this reply of ret 1 and state 0.
                val b = """{"ret":"1","msg":"","state":"0"}""".toByteArray()
                ex.sendResponseHeaders(200, b.size.toLong())
                ex.responseBody.use { it.write(b) }
            }
        }
        val offline = Robolectric.buildActivity(BookListActivity::class.java).setup().get()
        val rv2 = offline.findViewById<RecyclerView>(R.id.rvBook)
        // Waits for both the rows and the list's visibility, since the empty view must stay
        // hidden.
        idleUntil("stored book groups") { rv2.childCount == 2 && rv2.visibility == View.VISIBLE }
        assertGroups(rv2)
        assertEquals(View.GONE, offline.findViewById<View>(R.id.flBook_empty).visibility)
    }

    private fun assertGroups(rv: RecyclerView) {
        val first = rv.getChildAt(0)
        assertEquals("人教版", first.findViewById<TextView>(R.id.tvLayout_title).text.toString())
        assertEquals("(人民教育出版社)", first.findViewById<TextView>(R.id.tvLayout_content).text.toString())
        assertEquals(2, first.findViewById<RecyclerView>(R.id.rvLayout).adapter?.itemCount)
        val second = rv.getChildAt(1)
        assertEquals("外研版", second.findViewById<TextView>(R.id.tvLayout_title).text.toString())
        assertEquals(1, second.findViewById<RecyclerView>(R.id.rvLayout).adapter?.itemCount)
        // Collects every text in the first group, nested rows included, to find one book's mark.
        val marks = texts(first)
        assert(marks.contains("部编版 2021")) { marks.toString() }
    }
}
