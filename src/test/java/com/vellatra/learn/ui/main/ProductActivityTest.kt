/*
 * Checks the product list. All four server products must be shown, pull-to-refresh must ask
 * GetProductList again and stop the spinner, and a row must open its page in WebActivity.
 */
package com.vellatra.learn.ui.main

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.idleUntil
import com.vellatra.learn.texts
import com.vellatra.learn.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The screen height lets all four rows be laid out, so childCount can reach 4.
 */
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner::class)
class ProductActivityTest : ServerTest() {
    @Test
    fun listsAllProductsAndARowOpensItsPage() {
        val activity = Robolectric.buildActivity(ProductActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvProduct)
        idleUntil("product list", { "${rv.adapter?.itemCount} items, ${rv.childCount} rows" }) { rv.childCount == 4 }

        val shown = (0 until rv.childCount).flatMap { texts(rv.getChildAt(it)) }
        assertTrue(shown.toString(), shown.containsAll(listOf("小学数学思维课", "英语自然拼读", "语文阅读写作", "科学小实验")))
        assertEquals("GetProductList", server.last("GetProductList")?.get("action"))

        val sw = activity.findViewById<SwipeRefreshLayout>(R.id.swProduct)
        // Setting isRefreshing in code never calls the listener. So the private mListener field is
        // read by reflection and its onRefresh is called directly, as a swipe would do.
        sw.isRefreshing = true
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(sw) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        idleUntil("the refresh spinner stops") { !sw.isRefreshing }
        // Two requests: the first load plus the refresh.
        assertEquals(2, server.requests().count { it["action"] == "GetProductList" })

        // Row 2 is the third product, whose page is p/3.
        rv.getChildAt(2).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component?.className)
        assertEquals("https://app.example/p/3.html", next.getStringExtra("url"))
    }
}
