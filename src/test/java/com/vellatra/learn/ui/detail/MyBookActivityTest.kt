/*
 * Seeds three books in the database, creates download folders for the first and third plus one
 * stray folder, then drives MyBookActivity through listing, delete mode and opening a detail
 * screen. Only books that are both stored and have a folder are expected as rows, and the two-row
 * count and the titles check this. The steps must run in this order: the delete toggle must be on
 * before a row's delete icon shows. The folder removal is awaited before the row count, so the
 * list refresh is seen after the file is gone.
 */
package com.vellatra.learn.ui.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.model.Body
import com.vellatra.learn.ui.my.MyBookActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Instruments the com.umeng package, for the reason given in BookListActivityTest.
 */
@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class MyBookActivityTest : ServerTest() {
    @Test
    fun listsDownloadedBooksDeletesAFolderAndOpensTheDetail() {
        val books = (0..2).map { seedBook(server, it) }
        runBlocking { AppDatabase.getInstance(app()).bodyDao().insertAll(books) }
        installBook(books[0])
        installBook(books[2])
        // This folder must not produce a row; the wait for exactly two children confirms it.
        File(bookDir(), "不在库中").mkdirs()

        val activity = Robolectric.buildActivity(MyBookActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvMyBook)
        idleUntil("my books") { rv.childCount == 2 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.flMyBook_empty).visibility)
        // Rows keep database order: indexes 0 and 2 appear, and index 1, which has no folder, is
        // skipped.
        assertEquals(listOf(books[0].mark, books[2].mark), (0..1).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvLayout_title).text.toString() })

        val delete = activity.findViewById<TextView>(R.id.tvMyBook_delete)
        delete.performClick()
        idleUntil("delete mode") { rv.getChildAt(0).findViewById<View>(R.id.ivLayout_delete).visibility == View.VISIBLE }
        assertEquals("完成", delete.text.toString())
        rv.getChildAt(0).findViewById<View>(R.id.ivLayout_delete).performClick()
        // Deleting removes the first book's folder on disk, while the third book's folder must
        // survive, as checked below.
        idleUntil("folder deleted") { !File(bookDir(), books[0].name).exists() }
        idleUntil("row removed") { rv.childCount == 1 }
        assertTrue(File(bookDir(), books[2].name).isDirectory)
        delete.performClick()
        idleUntil("delete mode off") { rv.getChildAt(0).findViewById<View>(R.id.ivLayout_delete).visibility == View.GONE }
        assertEquals("删除", delete.text.toString())

        // After one deletion the only row left is books[2], so its Body is expected as the book
        // extra.
        rv.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, next.component?.className)
        assertEquals(books[2], next.getParcelableExtra<Body>("book"))
        assertFalse(activity.isFinishing)
    }
}
