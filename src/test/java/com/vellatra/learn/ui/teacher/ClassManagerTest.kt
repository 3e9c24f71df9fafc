/*
 * Robolectric tests for ClassActivity's dashboard as seen by the owner and by a member. The first
 * test reaches the class from a row of the class tab, hosted alone by host(), and launches
 * ClassActivity with the exact intent that row started. The others open it directly with
 * openClass(). Visibility of the menu items and the class's message feed show what each role is
 * allowed to do.
 */
package com.vellatra.learn.ui.teacher

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.main.MainClassFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassManagerTest : ClassTestSupport() {
    /**
     * Menu items only the owner should see. Each must be hidden for a member.
     */
    private val ownerItems = listOf(R.id.mClass_modify, R.id.mClass_disband, R.id.mClass_transfer, R.id.mClass_manager)
    /**
     * Menu items only a member should see. Each must be hidden for the owner.
     */
    private val memberItems = listOf(R.id.mClass_name, R.id.mClass_exit)

    /** Owner: a row of the class tab opens the dashboard with counts, the owner's menu and the class's message feed. */
    @Test
    fun ownerOpensClass() {
        login()
        val tab = host(MainClassFragment())
        val list = tab.findViewById<RecyclerView>(R.id.rvClass_manager)
        idleUntil("the class list") { row(list, "三年级(1)班") != null }
        row(list, "三年级(1)班")!!.performClick()
        // The click starts ClassActivity from the host activity, with the class id in the "id"
        // extra.
        val started = shadowOf(tab).nextStartedActivity
        assertEquals("20001", started.getStringExtra("id"))
        val cls = launch(ClassActivity::class.java, started)
        idleUntil("the dashboard") { text(cls, R.id.tvManager_code) == "班级号: 20001" }
        assertEquals("三年级 三年级(1)班", text(cls, R.id.tvManager_class))
        // Class 20001 has one teacher, the owner, and one student, 10002.
        assertEquals("1人", text(cls, R.id.tvManager_teacher_num))
        assertEquals("1人", text(cls, R.id.tvManager_student_num))
        ownerItems.forEach { assertTrue(menu(cls).findItem(it).isVisible) }
        memberItems.forEach { assertFalse(menu(cls).findItem(it).isVisible) }
        val feed = cls.findViewById<RecyclerView>(R.id.rvManager_list)
        idleUntil("the class feed") { row(feed, "期中考试安排") != null }
        // The feed's request is limited to this class through "cId".
        assertEquals("20001", server.last("MessageList")!!["cId"])
        // The owner's feed holds exactly one item.
        assertEquals(1, feed.adapter!!.itemCount)
    }

    /** Member: the same class shows the member's menu (own name, quit) and no owner items. */
    @Test
    fun memberOpensClass() {
        login("10002", "2")
        val cls = openClass("20001")
        memberItems.forEach { assertTrue(menu(cls).findItem(it).isVisible) }
        ownerItems.forEach { assertFalse(menu(cls).findItem(it).isVisible) }
        val feed = cls.findViewById<RecyclerView>(R.id.rvManager_list)
        idleUntil("the class feed") { row(feed, "家长满意度调查") != null }
        // A member's questionnaire row hides the data button.
        assertEquals(View.GONE, row(feed, "家长满意度调查")!!.findViewById<View>(R.id.tvLayout_data).visibility)
    }

    /** The invitation shares the class number as text. */
    @Test
    fun shareInvitation() {
        login()
        val cls = openClass("20001")
        // The join item starts a text share instead of navigating.
        tapMenu(cls, R.id.mClass_join)
        val share = shadowOf(cls).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("20001", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
