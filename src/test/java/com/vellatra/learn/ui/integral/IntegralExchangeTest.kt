/*
 * Walks the points-shop purchase: a product's detail opens the order screen, which gets an address
 * back from IntegralAddressActivity. The address screen in turn gets a region from
 * CreateSelectActivity, and the exchange leads to the success screen and then the records. Each
 * screen is built separately, so forResult passes results back by hand, and each child must finish
 * before its result is returned. The second test supplies an address result directly and checks
 * that product 3 is refused with the insufficient-points toast, with no request sent and no state
 * changed.
 */
package com.vellatra.learn.ui.integral

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.teacher.CreateSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J14: detail → order → address (region picker) → exchange → success → records; and the refusals. */
@RunWith(RobolectricTestRunner::class)
class IntegralExchangeTest : IntegralTestBase() {
    /**
     * Opens the product's detail, waits for its title, taps exchange and waits for the GetAddress
     * request, so the order screen's address is settled when it is returned.
     */
    private fun orderFor(id: Int): IntegralOrderActivity {
        val detail = open(IntegralShopDetailActivity::class.java,
            Intent(app, IntegralShopDetailActivity::class.java).putExtra("id", id))
        idleUntil("product $id") { text(detail, R.id.tvIntegralDetail_title).isNotEmpty() }
        detail.findViewById<View>(R.id.tvIntegralDetail_exchange).performClick()
        val order = follow(detail, IntegralOrderActivity::class.java)
        idleUntil("address asked") { server.last("GetAddress") != null }
        return order
    }

    /** Clicks [id] on [from], runs the started screen through [steps], hands its result back. */
    private fun <T : Activity> forResult(from: Activity, id: Int, cls: Class<T>, steps: (T) -> Unit) {
        from.findViewById<View>(id).performClick()
        // Peeks rather than takes the intent, so follow can still consume it below; the request is
        // kept to match the result to it.
        val request = shadowOf(from).peekNextStartedActivityForResult().intent
        val screen = follow(from, cls)
        steps(screen)
        assertTrue(screen.isFinishing)
        // Hands the child's result code and intent back to the caller, as the platform would.
        shadowOf(from).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * Waits until some bound row contains the name, then clicks that row by its child index.
     */
    private fun pick(rv: RecyclerView, name: String) {
        idleUntil("$name listed") { rows(rv).any { it.contains(name) } }
        rv.getChildAt(rows(rv).indexOfFirst { it.contains(name) }).performClick()
    }

    @Test
    fun exchangesWithANewAddress() {
        val order = orderFor(1)
        assertEquals("添加收货地址", text(order, R.id.tvIntegralOrder_address))
        // Product 1 costs 30 points, shown as -30.
        assertEquals("-30", text(order, R.id.tvIntegralOrder_p_text))

        forResult(order, R.id.lyIntegralOrder_address, IntegralAddressActivity::class.java) { address ->
            address.findViewById<EditText>(R.id.etIntegralAddress_name).setText("张三")
            address.findViewById<EditText>(R.id.etIntegralAddress_mobile).setText("12345")
            address.findViewById<View>(R.id.tvIntegralAddress_complete).performClick()
            // The five-digit number is rejected with a toast, and the address screen stays open.
            assertEquals("请正确输入收件人手机号码", ShadowToast.getTextOfLatestToast())
            assertFalse(address.isFinishing)
            address.findViewById<EditText>(R.id.etIntegralAddress_mobile).setText("13912345678")

            // Nested call: the region picker returns to the address screen, which later returns to
            // the order screen.
            forResult(address, R.id.etIntegralAddress_area, CreateSelectActivity::class.java) { select ->
                pick(select.findViewById(R.id.rvCreateSelect_1), "广东省")
                pick(select.findViewById(R.id.rvCreateSelect_2), "深圳市")
                pick(select.findViewById(R.id.rvCreateSelect_3), "南山区")
                select.findViewById<View>(R.id.tvCreateSelect_determine).performClick()
            }
            // The three picked levels are joined with no separator.
            assertEquals("广东省深圳市南山区", text(address, R.id.etIntegralAddress_area))
            address.findViewById<EditText>(R.id.etIntegralAddress_address).setText("科技园1号")
            address.findViewById<View>(R.id.tvIntegralAddress_complete).performClick()
        }
        assertEquals("广东省深圳市南山区科技园1号", text(order, R.id.tvIntegralOrder_address))

        order.findViewById<View>(R.id.tvIntegralOrder_exchange).performClick()
        idleUntil("success screen") { shadowOf(order).peekNextStartedActivity() != null }
        val success = follow(order, OrderSuccessActivity::class.java)
        // The order screen finishes once the success screen opens.
        assertTrue(order.isFinishing)
        // 35 - 30 = 5 points left on the server.
        assertEquals("5", points())
        val sent = server.last("ShopExchange")!!
        assertEquals(listOf("张三", "13912345678", "1"), listOf(sent["name"], sent["mobile"], sent["sId"]))
        // After the exchange, the count field of the first shop row is 13.
        assertEquals("13", synchronized(server.state) { server.state.table("shop")[0].get("count").asString })

        success.findViewById<View>(R.id.tvOrderSuccess_order).performClick()
        val records = follow(success, IntegralRecordActivity::class.java)
        val rv = records.findViewById<RecyclerView>(R.id.rvIntegralRecord)
        idleUntil("the order in the records") { rv.childCount == 1 }
        // The record row holds the product name and the 30 points spent.
        assertTrue(rows(rv)[0].containsAll(listOf("学习猫定制笔记本", "30")))

        val next = orderFor(2)
        // The next order screen fills in the last address without asking for it again.
        idleUntil("address kept") { text(next, R.id.tvIntegralOrder_address) == "广东省深圳市南山区科技园1号" }
    }

    @Test
    fun refusesAnExchangeBeyondThePointsHeld() {
        val order = orderFor(3)
        order.findViewById<View>(R.id.tvIntegralOrder_exchange).performClick()
        // Without an address, tapping exchange sends nothing.
        assertNull("no address, no request", server.last("ShopExchange"))

        order.findViewById<View>(R.id.lyIntegralOrder_address).performClick()
        val request = shadowOf(order).nextStartedActivity
        // Supplies the address screen's result directly, without opening that screen.
        shadowOf(order).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("name", "张三").putExtra("mobile", "13912345678").putExtra("address", "北京市北京市海淀区中关村1号"))
        order.findViewById<View>(R.id.tvIntegralOrder_exchange).performClick()
        idleUntil("refusal shown") { ShadowToast.getTextOfLatestToast() == "积分不足，无法兑换" }
        // Points are unchanged, no screen is started and no exchange row is stored.
        assertEquals("35", points())
        assertNull(shadowOf(order).peekNextStartedActivity())
        assertFalse(order.isFinishing)
        assertTrue(synchronized(server.state) { server.state.table("shopExchange").isEmpty() })
    }
}
