/*
 * Robolectric tests for editing a class in ClassActivity, built on ClassTestSupport. login()
 * stores the user in SP, openClass() waits for the dashboard, and tapMenu() runs a toolbar item.
 * Text is then entered through InputTextActivity, which throughResult launches from the pending
 * intent and whose result it returns to ClassActivity. Each test ends by checking server.state and
 * the refreshed screen.
 */
package com.vellatra.learn.ui.teacher

import android.view.View
import android.widget.EditText
import android.widget.Switch
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.my.InputTextActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClassEditTest : ClassTestSupport() {
    /**
     * Returns an action for throughResult: it types [text] and presses complete, which must finish
     * the input activity.
     */
    private fun input(text: String): (InputTextActivity) -> Unit = {
        it.findViewById<EditText>(R.id.etInput_text).setText(text)
        it.findViewById<View>(R.id.tvInput_complete).performClick()
    }

    /** Owner: edit → class name and own name through InputTextActivity, joining closed → ModifyClass → back on the dashboard. */
    @Test
    fun ownerEditsClass() {
        login()
        val cls = openClass("20001")
        tapMenu(cls, R.id.mClass_modify)
        // The modify item moves the class navigation graph to classModifyFragment.
        assertEquals(R.id.classModifyFragment, destination(cls))
        // The form starts out filled with the class's current name.
        assertEquals("三年级(1)班", text(cls, R.id.tvModify_class))
        cls.findViewById<View>(R.id.lyModify_class).performClick()
        throughResult(cls, InputTextActivity::class.java) {
            assertEquals("班级名称", text(it, R.id.tvInput_title))
            input("三年级(5)班")(it)
        }
        cls.findViewById<View>(R.id.lyModify_name).performClick()
        throughResult(cls, InputTextActivity::class.java) {
            assertEquals("我的名称", text(it, R.id.tvInput_title))
            input("王班主任")(it)
        }
        cls.findViewById<Switch>(R.id.swModify_join).isChecked = false
        cls.findViewById<View>(R.id.tvModify_complete).performClick()
        idleUntil("back on the dashboard") { destination(cls) == R.id.classManagerFragment }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        val c = server.state.classRoom("20001")
        // Checks the new name, status "2" after the join switch was turned off, and the owner's
        // name as a member of this class.
        assertEquals(listOf("三年级(5)班", "2", "王班主任"), listOf(c.className, c.status, server.state.member(c, "10001").name))
        // The dashboard puts the grade in front of the class name, separated by a space.
        idleUntil("the new name on the dashboard") { text(cls, R.id.tvManager_class) == "三年级 三年级(5)班" }
    }

    /** Member: change own name → ModifyName → the class reloads. */
    @Test
    fun memberChangesName() {
        login("10002", "2")
        val cls = openClass("20001")
        tapMenu(cls, R.id.mClass_name)
        throughResult(cls, InputTextActivity::class.java) {
            assertEquals("修改名称", text(it, R.id.tvInput_title))
            // The input starts out filled with the member's current name.
            assertEquals("李小明", text(it, R.id.etInput_text))
            input("李明明")(it)
        }
        idleUntil("ModifyName") { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals("李明明", server.state.member(server.state.classRoom("20001"), "10002").name)
        // The first ClassInfo request came from openClass. A second one proves the class reloaded
        // after the rename.
        idleUntil("the reload") { server.requests().count { it["action"] == "ClassInfo" } == 2 }
    }
}
