/*
 * Checks that the full shop loads both pages of ShopList into one list, and that tapping the first
 * row opens its detail, which requests ShopList again with the product id.
 */
package com.vellatra.learn.ui.integral

import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13: the full shop, paged, and a product's detail. */
@RunWith(RobolectricTestRunner::class)
class IntegralShopTest : IntegralTestBase() {

    @Test
    fun pagesThroughTheShopAndShowsAProduct() {
        val shop = open(IntegralShopActivity::class.java)
        val rv = shop.findViewById<RecyclerView>(R.id.rvIntegralShop)
        // 11 products for students (one is for teachers only): page 1 has 10, page 2 the last one.
        idleUntil("both pages") { rv.adapter!!.itemCount == 11 }
        // Collects the page value of every ShopList request so far; it must include both 1 and 2.
        val pages = server.requests().filter { it["action"] == "ShopList" }.map { it["page"] }
        assertTrue(pages.toString(), pages.containsAll(listOf("1", "2")))
        idleUntil("rows bound") { rv.childCount > 0 }
        assertTrue(rows(rv)[0].contains("学习猫定制笔记本"))

        rv.getChildAt(0).performClick()
        val detail = follow(shop, IntegralShopDetailActivity::class.java)
        idleUntil("detail") { text(detail, R.id.tvIntegralDetail_title) == "学习猫定制笔记本" }
        // The detail shows product 1's price of 30 and its exchanged count of 12.
        assertEquals("30", text(detail, R.id.tvIntegralDetail_integral))
        assertEquals("已兑换:12件", text(detail, R.id.tvIntegralDetail_num))
        // The latest ShopList call is the detail's call, and it carries id 1.
        assertEquals("1", server.last("ShopList")!!["id"])
    }
}
