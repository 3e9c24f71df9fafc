/*
 * Checks three things about reading an installed book. The first read shows a three-page guide.
 * Leaving the guide records it as seen in preferences and opens the reader at the book's start.
 * After going back, the read button goes straight to the reader, with the detail screen directly
 * below it.
 */
package com.vellatra.learn.ui.detail

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.idleUntil
import com.vellatra.learn.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class HighLightFragmentTest : ServerTest() {
    @Test
    fun firstReadShowsTheGuideOnceThenGoesStraightToTheReader() {
        val book = seedBook(server, 0)
        // The book is installed from the server's zip first, so the detail screen offers reading
        // rather than downloading.
        installBook(book)
        knowAudio(book)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, detailIntent(book)).setup().get()
        val nav = activity.nav()
        activity.findViewById<View>(R.id.btnDetail_read).performClick()
        idleUntil("guide") { (activity.current() as? HighLightFragment)?.view != null }
        assertEquals(R.id.highLightFragment, nav.currentDestination?.id)
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.vpHighLight).adapter?.itemCount)

        activity.findViewById<View>(R.id.btnHighLight).performClick()
        idleUntil("reader") { (activity.current() as? ReadBookFragment)?.view != null }
        // app_high_first becomes "1" once the guide has been passed.
        assertEquals("1", SPUtil[activity, "app_high_first", "0"])
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals(listOf(book.name, "0", "0"), listOf(args.getString("book"), args.getString("index"), args.getString("position")))

        // Back from the reader skips the guide; the next read goes straight to the reader.
        activity.findViewById<View>(R.id.ivReadBookBack).performClick()
        idleUntil("detail") { (activity.current() as? DetailFragment)?.view != null }
        activity.findViewById<View>(R.id.btnDetail_read).performClick()
        idleUntil("reader again") { (activity.current() as? ReadBookFragment)?.view != null }
        // The guide is not on the back stack; the detail screen sits directly under the reader.
        assertEquals(listOf(R.id.detailFragment, R.id.readBookFragment), listOf(nav.previousBackStackEntry?.destination?.id, nav.currentDestination?.id))
    }
}
