/*
 * Robolectric tests of creating a class from the class tab, each run after `login()` in `setUp`.
 * `createClass` fills the create screen, takes grade and class from `CreateSelectActivity`, saves,
 * and then checks three things: the `ClassActivity` intent, the server's stored class, and the
 * class list on a fresh tab. `refusesBadName` shows that a bad name is caught on the screen
 * itself, with no request sent and no screen started.
 */
package com.vellatra.learn.ui.teacher

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.main.MainClassFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateClassTest : ClassTestSupport() {

    @Before fun setUp() = login()

    /** Class tab → create: name, school, grade and class from CreateSelectActivity → the new class opens and is listed. */
    @Test
    fun createClass() {
        val tab = host(MainClassFragment())
        tab.findViewById<View>(R.id.lyClass_create).performClick()
        val create = next(tab, CreateClassActivity::class.java)
        create.findViewById<EditText>(R.id.etCreateClass_name).setText("王老师")
        create.findViewById<EditText>(R.id.etCreateClass_school).setText("实验小学")
        create.findViewById<View>(R.id.etCreateClass_class).performClick()
        // The block acts on the selection screen that the class field's click started, and its
        // picks come back into that field, as the assertion below shows.
        throughResult(create, CreateSelectActivity::class.java) {
            // Adapter positions count from zero, so position 3 is the fourth grade row and
            // position 4 the fifth class row, which gives "四年级 5班".
            it.findViewById<RecyclerView>(R.id.rvCreateSelect_2).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
            it.findViewById<RecyclerView>(R.id.rvCreateSelect_3).findViewHolderForAdapterPosition(4)!!.itemView.performClick()
            it.findViewById<View>(R.id.tvCreateSelect_determine).performClick()
        }
        assertEquals("四年级 5班", text(create, R.id.etCreateClass_class))
        create.findViewById<View>(R.id.tvCreateClass_save).performClick()
        // Saving finishes asynchronously, so the started activity can only be read once the create
        // screen is finishing.
        idleUntil("the class screen") { create.isFinishing }
        val started = shadowOf(create).nextStartedActivity
        assertEquals(ClassActivity::class.java.name, started.component?.className)
        val id = started.getStringExtra("id")!!
        // The intent carries the server-assigned id of the new class, which is then used to open
        // it and look it up in server state.
        assertEquals("-1", started.getStringExtra("type"))

        val cls = openClass(id)
        assertEquals("四年级 5班", text(cls, R.id.tvManager_class))
        assertEquals("1人", text(cls, R.id.tvManager_teacher_num))
        // The creator is the first entry of the class's userList, under the name typed on the
        // create screen.
        assertEquals("王老师", server.state.classJson(server.state.classRoom(id)).getAsJsonArray("userList")[0].asJsonObject["name"].asString)

        // A new fragment is hosted so the list reloads after creation, and it fills
        // asynchronously, hence the wait for the "5班" row.
        val list = host(MainClassFragment()).findViewById<RecyclerView>(R.id.rvClass_manager)
        idleUntil("the new class in the list") { row(list, "5班") != null }
    }

    /** The name must be 2–8 Chinese characters; anything else is refused before any request. */
    @Test
    fun refusesBadName() {
        val create = launch(CreateClassActivity::class.java)
        create.findViewById<EditText>(R.id.etCreateClass_school).setText("实验小学")
        // Each name breaks the rule differently: Latin letters, one character, a digit, a space.
        // The name is the assertion message so that a failure shows which input got through.
        for (name in listOf("Tom", "王", "王老师1", "王 老师")) {
            create.findViewById<EditText>(R.id.etCreateClass_name).setText(name)
            create.findViewById<View>(R.id.tvCreateClass_save).performClick()
            assertEquals(name, "请正确输入中文名称，最少2位最多8位", ShadowToast.getTextOfLatestToast())
        }
        // None of the four save taps may have reached the server as CreateClass or opened another
        // screen.
        assertNull(server.last("CreateClass"))
        assertNull(shadowOf(create).nextStartedActivity)
    }
}
