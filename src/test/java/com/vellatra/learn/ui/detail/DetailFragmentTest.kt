/*
 * Exercises DetailActivity's download flow end to end against the test server. A fresh book shows
 * only a download button. The first tap starts a throttled download that shows percentage
 * progress, a second tap pauses it, and a third resumes it to completion. The finished zip is
 * unpacked into the book folder and deleted, the download controls give way to a read button, and
 * the chapter list shows each unit's title and name. Tapping a chapter opens the reader at that
 * unit.
 */
package com.vellatra.learn.ui.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.idleUntil
import com.vellatra.learn.server.BookActions
import com.vellatra.learn.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class DetailFragmentTest : ServerTest() {
    /**
     * chunkDelayMs is static server state, so it is reset after each test to keep later tests at
     * full speed.
     */
    @After
    fun tearDown() {
        BookActions.chunkDelayMs = 0
    }

    @Test
    fun downloadsPausesResumesUnzipsAndShowsTheChapterMenu() {
        // Set up before the activity starts downloading, so FileDownloader's bind reaches the
        // in-process service.
        bindFileDownloadService()
        val book = seedBook(server, 2)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, detailIntent(book)).setup().get()
        val button = activity.findViewById<TextView>(R.id.btnDetail_download)
        assertEquals(book.mark, activity.findViewById<TextView>(R.id.tvDetail_title).text.toString())
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnDetail_read).visibility)

        BookActions.chunkDelayMs = 300
        activity.findViewById<View>(R.id.flDetail_download).performClick()
        // The regex accepts 1% to 99%, showing the download has started but not finished.
        idleUntil("download progress") { button.text.matches(Regex("[1-9]\\d?%")) }
        activity.findViewById<View>(R.id.flDetail_download).performClick()
        assertEquals("暂停", button.text.toString())
        // At 300 ms a chunk, 700 ms gives a running download time to replace the 暂停 label, so an
        // unchanged label shows the pause held.
        idleFor(700)
        assertEquals("暂停", button.text.toString())

        BookActions.chunkDelayMs = 0
        activity.findViewById<View>(R.id.flDetail_download).performClick()
        val menu = activity.findViewById<RecyclerView>(R.id.rvDetail_menu)
        // The seeded book has two units, so two rows mean the unzip and the menu load have both
        // finished.
        idleUntil("chapter menu") { menu.childCount == 2 }
        val folder = File(bookDir(), book.name)
        assertTrue(File(folder, "book.json").isFile)
        assertTrue(File(folder, "bookshow/p3.png").isFile)
        assertTrue(File(folder, "unit1.wav").isFile)
        assertFalse(File(bookDir(), book.name + ".zip").exists())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.flDetail_download).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnDetail_read).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.flBookDetail_empty).visibility)
        assertEquals(listOf("Unit 1", "Hello"), texts(menu.getChildAt(0)))
        assertEquals(listOf("Unit 2", "Colours"), texts(menu.getChildAt(1)))

        // A chapter opens the reader at its first page.
        knowAudio(book)
        menu.getChildAt(1).performClick()
        idleUntil("reader") { activity.nav().currentDestination?.id == R.id.readBookFragment }
        val args = activity.nav().currentBackStackEntry!!.arguments!!
        // The second row opens the reader with index "2" and position "1"; the arguments are
        // passed as strings.
        assertEquals(listOf(book.name, "2", "1"), listOf(args.getString("book"), args.getString("index"), args.getString("position")))
    }
}
