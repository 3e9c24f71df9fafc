/*
 * Opens IntegralRecordActivity in two modes. With the type extra "detail" it shows the points
 * history requested through IntegralList. With no extra it shows the exchange records, which are
 * empty for user 10002.
 */
package com.vellatra.learn.ui.integral

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J15: the points history, newest first; an empty exchange record list. */
@RunWith(RobolectricTestRunner::class)
class IntegralRecordTest : IntegralTestBase() {

    @Test
    fun showsThePointsHistory() {
        val a = open(IntegralRecordActivity::class.java,
            Intent(app, IntegralRecordActivity::class.java).putExtra("type", "detail"))
        val rv = a.findViewById<RecyclerView>(R.id.rvIntegralRecord)
        idleUntil("three entries") { rv.childCount == 3 }
        assertEquals("积分明细", text(a, R.id.tvIntegralRecord_title))
        // Newest first: the 2021-03-07 sign-in row comes before the 2021-03-02 row at index 2.
        assertEquals(listOf("签到", "2021-03-07 07:50:00", "+5"), rows(rv)[0])
        assertEquals(listOf("完善资料", "2021-03-02 09:40:00", "+20"), rows(rv)[2])
        assertEquals(View.GONE, a.findViewById<View>(R.id.flIntegralRecord_empty).visibility)
        assertEquals("IntegralList", server.last("IntegralList")!!["action"])
    }

    @Test
    fun showsTheEmptyViewWithoutExchanges() {
        val a = open(IntegralRecordActivity::class.java)
        idleUntil("empty view") { a.findViewById<View>(R.id.flIntegralRecord_empty).visibility == View.VISIBLE }
        assertEquals("兑换记录", text(a, R.id.tvIntegralRecord_title))
        // The progress bar is hidden once the empty result has arrived.
        assertEquals(View.GONE, a.findViewById<View>(R.id.pbIntegralRecord).visibility)
    }
}
