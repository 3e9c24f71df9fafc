/*
 * Robolectric tests for leaving a class through ClassActivity. Each flow opens a class with
 * ClassTestSupport, runs a toolbar item or the member screen, presses the positive button of the
 * dialog with confirm(), and then waits for the screen to close or to return to the dashboard. The
 * result is checked both in server.state and in the toast shown.
 */
package com.vellatra.learn.ui.teacher

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClassLeaveTest : ClassTestSupport() {
    /** Member quits after confirming: QuitClass, toast, the class screen closes, the member is gone. */
    @Test
    fun memberQuits() {
        // Student 10002 is a member, not the owner, of class 20001.
        login("10002", "2")
        val cls = openClass("20001")
        tapMenu(cls, R.id.mClass_exit)
        confirm()
        idleUntil("the class screen to close") { cls.isFinishing }
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast())
        // Only the owner 10001 is left in the class.
        assertEquals(listOf("10001"), members("20001"))
    }

    /** Owner disbands after confirming: DeleteClass, the class no longer exists. */
    @Test
    fun ownerDisbands() {
        login()
        // Class 20002 has its owner as its only member, so it can be disbanded without affecting
        // anyone else.
        val cls = openClass("20002")
        tapMenu(cls, R.id.mClass_disband)
        confirm()
        idleUntil("the class screen to close") { cls.isFinishing }
        assertEquals("解散成功", ShadowToast.getTextOfLatestToast())
        assertNull(server.state.classRoom("20002"))
    }

    /** Owner: members → edit → check the student → delete → DeleteUser; the dashboard counts no student. */
    @Test
    fun ownerRemovesMember() {
        login()
        val cls = openClass("20001")
        cls.findViewById<View>(R.id.lyManager_people).performClick()
        // text() returns null until the member screen's view exists, so this waits for the
        // navigation to happen.
        idleUntil("the member list") { text(cls, R.id.tvPeople_student_num) != null }
        assertEquals("学生 1", text(cls, R.id.tvPeople_student_num))
        // In edit mode, a row click selects the student instead of opening anything.
        cls.findViewById<View>(R.id.tvPeople_edit).performClick()
        val students = cls.findViewById<RecyclerView>(R.id.rvPeople_student_list)
        idleUntil("the student row") { row(students, "李小明") != null }
        row(students, "李小明")!!.performClick()
        cls.findViewById<View>(R.id.tvPeople_delete).performClick()
        confirm()
        idleUntil("back on the dashboard") { destination(cls) == R.id.classManagerFragment }
        // DeleteUser sends the selected member ids as "ids".
        assertEquals("10002", server.last("DeleteUser")!!["ids"])
        assertEquals(listOf("10001"), members("20001"))
        // After returning, the dashboard's student count falls from "1人" to "0人".
        idleUntil("the new count") { text(cls, R.id.tvManager_student_num) == "0人" }
    }
}
