/*
 * Checks that tapping a class-joined row in the message center's list starts ClassActivity with an
 * intent that lets the class dashboard show class 20001's code.
 */
package com.vellatra.learn.ui.teacher

import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.notify.NotifyListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A class message (消息中心/班级) opens its class: the class id is handed on under the key the dashboard reads. */
@RunWith(RobolectricTestRunner::class)
class ClassMessageTest : ClassTestSupport() {

    @Test
    fun classMessageOpensTheClass() {
        login("10002", "2")
        val tab = host(NotifyListFragment.newInstance("2", "消息中心"))
        val list = tab.findViewById<RecyclerView>(R.id.rvNotify)
        // The list fills only after loading, so the row is awaited before it is clicked.
        idleUntil("the class message") { row(list, "您已加入三年级(1)班") != null }
        row(list, "您已加入三年级(1)班")!!.performClick()
        // The activity is not started by Robolectric; the test takes the intent the click produced
        // and checks which class it targets.
        val started = shadowOf(tab).nextStartedActivity
        assertEquals(ClassActivity::class.java.name, started.component?.className)
        // The captured intent is launched as it is, so the dashboard showing 20001 proves the
        // class id travelled in its extras.
        val cls = launch(ClassActivity::class.java, started)
        idleUntil("the dashboard") { text(cls, R.id.tvManager_code) == "班级号: 20001" }
    }
}
