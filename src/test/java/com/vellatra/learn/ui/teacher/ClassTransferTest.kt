/*
 * Robolectric tests for handing over a class or its admin role through ClassActivity's transfer
 * screen. setUp logs in owner 10001 and adds teacher 10003 to the server's users. The class
 * transfer finds that teacher by the name and phone typed in. The admin transfer picks the teacher
 * from the class's teacher list and confirms the choice in a dialog. Ownership and membership are
 * then read back from server.state.
 */
package com.vellatra.learn.ui.teacher

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.server.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassTransferTest : ClassTestSupport() {

    /**
     * Runs before each test, so teacher 10003 exists in server.state before any class is opened.
     */
    @Before
    fun setUp() {
        login()
        // The name and mobile given here are the ones transferClass types in.
        server.state.users.add(State.User().apply { id = "10003"; type = "1"; name = "张老师"; mobile = "13800000003" })
    }

    /** Transfer the class to a teacher by name and phone: TransferClass, the screen closes, the teacher owns it. */
    @Test
    fun transferClass() {
        // Class 20002 has only its owner as a member.
        val cls = openClass("20002")
        tapMenu(cls, R.id.mClass_transfer)
        assertEquals("转让班级", text(cls, R.id.tvTransfer_title))
        cls.findViewById<EditText>(R.id.etTransfer_name).setText("张老师")
        cls.findViewById<EditText>(R.id.etTransfer_phone).setText("13800000003")
        cls.findViewById<View>(R.id.tvTransfer_complete).performClick()
        idleUntil("the class screen to close") { cls.isFinishing }
        // The class's owner id is now 10003.
        assertEquals("10003", server.state.classRoom("20002").uId)
        // The former owner is no longer a member, so 10003 is left alone.
        assertEquals(listOf("10003"), members("20002"))
    }

    /** Transfer the admin role to a teacher of the class: TransferAdmin; back on the dashboard the menu is a member's. */
    @Test
    fun transferAdmin() {
        // Makes 10003 a teacher of class 20001, so it appears in the transfer list.
        server.state.join(server.state.classRoom("20001"), "10003")
        val cls = openClass("20001")
        tapMenu(cls, R.id.mClass_manager)
        assertEquals("转让管理员", text(cls, R.id.tvTransfer_title))
        val teachers = cls.findViewById<RecyclerView>(R.id.rvTransfer_teacher)
        idleUntil("the teacher list") { row(teachers, "张老师") != null }
        // Both teachers, 10001 and 10003, are listed.
        assertEquals(2, teachers.adapter!!.itemCount)
        row(teachers, "张老师")!!.performClick()
        confirm()
        // Waits for both the dashboard and the member's exit item, because the menu changes only
        // after the class reloads with the new admin.
        idleUntil("the dashboard again") { destination(cls) == R.id.classManagerFragment && menu(cls).findItem(R.id.mClass_exit).isVisible }
        assertEquals("10003", server.state.classRoom("20001").uId)
        assertFalse(menu(cls).findItem(R.id.mClass_transfer).isVisible)
        // The former owner stays in the class as a member.
        assertTrue(members("20001")!!.contains("10001"))
    }
}
