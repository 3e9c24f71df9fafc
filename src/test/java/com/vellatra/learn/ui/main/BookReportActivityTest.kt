/*
 * Checks that the report screen shows the usage counters stored in preferences, with the minutes
 * of the running session added to both today's time and the overall time.
 */
package com.vellatra.learn.ui.main

import android.widget.TextView
import com.vellatra.learn.R
import com.vellatra.learn.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookReportActivityTest {
    @Test
    fun showsTheUsageTimesFromPreferences() {
        val app = RuntimeEnvironment.getApplication()
        SPUtil.put(app, "report_day_num", 12)
        // The session began 10 min 5 s ago, which counts as 10 whole minutes, so today's 20
        // becomes 30 and the overall 300 becomes 310, as asserted below.
        SPUtil.put(app, "report_start_app_time", System.currentTimeMillis() - 10 * 60_000L - 5_000L)
        SPUtil.put(app, "report_today_app_time", 20 * 60_000L)
        SPUtil.put(app, "report_all_app_time", 300 * 60_000L)

        val activity = Robolectric.buildActivity(BookReportActivity::class.java).setup().get()

        assertEquals("12", activity.findViewById<TextView>(R.id.tvBookReport_all).text.toString())
        assertEquals("30", activity.findViewById<TextView>(R.id.tvBookReport_today_time).text.toString())
        assertEquals("310", activity.findViewById<TextView>(R.id.tvBookReport_time).text.toString())
    }
}
