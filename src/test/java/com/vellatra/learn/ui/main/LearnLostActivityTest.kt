/*
 * Checks the list of older weekly items. The activity pages through WeeklyList requests until the
 * server has no more rows, and tapping a row opens its link in WebActivity. Two extra rows are
 * added to the server's weekly table so that the list spans more than one page of five.
 */
package com.vellatra.learn.ui.main

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.idleUntil
import com.vellatra.learn.texts
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.main.learn.LearnLostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall screen lets all seven rows be laid out at once, which the childCount checks rely on.
 */
@Config(qualifiers = "w360dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class LearnLostActivityTest : ServerTest() {
    @Test
    fun pagesAllWeeklyItemsAndARowOpensItsPage() {
        // Two more (older) issues than one page of five.
        for (i in 0 downTo -1) server.state.table("weekly").add(JsonObject().apply {
            addProperty("issue", "$i"); addProperty("title", "旧文$i"); addProperty("mark", "")
            addProperty("stamp", "2021-03-01 08:00:00"); addProperty("pic", ""); addProperty("urlStr", "https://app.example/w/old$i.html")
        })
        val activity = Robolectric.buildActivity(LearnLostActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvLearnLost)
        // Waits until all seven items have arrived and a third page has been requested; the middle
        // lambda reports the item count and the pages requested so far.
        idleUntil("weekly pages", { "${rv.adapter?.itemCount} items, ${server.requests().map { it["page"] }}" }) {
            rv.adapter?.itemCount == 7 && server.requests().any { it["page"] == "3" }
        }
        idleUntil("rows laid out") { rv.childCount == 7 }

        val shown = (0 until rv.childCount).flatMap { texts(rv.getChildAt(it)) }
        assertTrue(shown.toString(), shown.containsAll(listOf("如何养成预习习惯", "新学期学习规划", "旧文0", "旧文-1")))
        assertEquals("5", server.last("WeeklyList")?.get("pageCount"))

        // Row 5 is the first added issue, after the five rows already in the table, so its link
        // ends in old0.
        rv.getChildAt(5).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component?.className)
        assertEquals("https://app.example/w/old0.html", next.getStringExtra("url"))
    }
}
