/*
 * Robolectric tests of joining a class through `AddClassActivity`. In `joinByNumber` a student
 * searches a number, fails the name check once and then joins. In `refusesClosedClass` the join is
 * blocked before any dialog. In `joinByLink` a teacher joins from a browsable link. Each test
 * changes the test server's state first where it needs to, then reads back the last request and
 * the class members.
 */
package com.vellatra.learn.ui.teacher

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.main.MainClassFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JoinClassTest : ClassTestSupport() {

    /**
     * Logs in as user 10002 with type "2", which the test descriptions treat as a student;
     * `joinByLink` logs in again as a teacher.
     */
    @Before fun setUp() = login("10002", "2")

    /**
     * The lookup is asynchronous, so the helper waits until the class card becomes visible before
     * anything taps join on it.
     */
    private fun search(add: AddClassActivity, id: String) {
        add.findViewById<EditText>(R.id.etAdd_number).setText(id)
        add.findViewById<View>(R.id.tvAdd_search).performClick()
        idleUntil("the class card") { add.findViewById<View>(R.id.cardInfo_top).visibility == View.VISIBLE }
    }

    /** Student: class tab join (or its search box) → number → card → in-class name (Chinese, 2–8) → joined, the class opens and counts the student. */
    @Test
    fun joinByNumber() {
        val tab = host(MainClassFragment())
        // The search box opens the same `AddClassActivity`. That screen is finished at once so the
        // next `next` call picks up the one started by the join button.
        tab.findViewById<View>(R.id.tvClass_search).performClick()
        next(tab, AddClassActivity::class.java).finish()
        tab.findViewById<View>(R.id.lyClass_join).performClick()
        val add = next(tab, AddClassActivity::class.java)
        search(add, "20002")
        add.findViewById<View>(R.id.tvInfo_join).performClick()
        // The name dialog is captured once here and reused after the second join tap below.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etDialog_name).setText("Tom")
        dialog.findViewById<View>(R.id.tvDialog_confirm).performClick()
        // "Tom" is not Chinese, so the toast appears and no JoinSClass request is made.
        assertEquals("请正确输入中文名称，最少2位最多8位", ShadowToast.getTextOfLatestToast())
        assertNull(server.last("JoinSClass"))
        add.findViewById<View>(R.id.tvInfo_join).performClick()
        dialog.findViewById<EditText>(R.id.etDialog_name).setText("李小明")
        dialog.findViewById<View>(R.id.tvDialog_confirm).performClick()
        idleUntil("joined") { add.isFinishing }
        // `server.last` gives the parameters of the latest request with that name, here the
        // in-class name from the dialog.
        assertEquals("李小明", server.last("JoinSClass")!!["name"])
        val started = shadowOf(add).nextStartedActivity
        assertEquals(ClassActivity::class.java.name, started.component?.className)
        assertEquals("20002", started.getStringExtra("id"))
        val cls = openClass("20002")
        // Before the join the class had no students, so after it the student count reads "1人".
        assertEquals("1人", text(cls, R.id.tvManager_student_num))
        assertTrue(members("20002")!!.contains("10002"))
    }

    /** A class closed to joining is refused without asking for a name or sending a join. */
    @Test
    fun refusesClosedClass() {
        // Setting status "2" on the server's class marks it as closed to joining, which the join
        // tap must check before any dialog.
        server.state.classRoom("20002").status = "2"
        val add = launch(AddClassActivity::class.java)
        search(add, "20002")
        add.findViewById<View>(R.id.tvInfo_join).performClick()
        assertEquals("抱歉，本班级不允许任何人加入", ShadowToast.getTextOfLatestToast())
        // No dialog at all was shown in this test, not even the name dialog.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(server.last("JoinSClass"))
    }

    /** A teacher opens an invitation link: the number comes from its id, the join is JoinTClass. */
    @Test
    fun joinByLink() {
        login("10003", "1")
        // User 10003 is added to the server state so the server knows the teacher who joins below.
        server.state.users.add(com.vellatra.learn.server.State.User().apply { id = "10003"; type = "1"; name = "张老师"; mobile = "13800000003" })
        // A link to the site root with an id query resolves to `AddClassActivity` through the
        // manifest. The invite.aspx path below resolves to nothing, so the filter is narrower than
        // the host.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/?id=20001")).addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(AddClassActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val invite = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/html/invite.aspx?id=10001")).addCategory(Intent.CATEGORY_BROWSABLE)
        assertNull(app.packageManager.resolveActivity(invite, 0))
        // The link intent is made explicit, and the screen prefills the number from the link's id
        // query parameter, giving "20001".
        val add = launch(AddClassActivity::class.java, link.setClass(app, AddClassActivity::class.java))
        assertEquals("20001", text(add, R.id.etAdd_number))
        add.findViewById<View>(R.id.tvAdd_search).performClick()
        idleUntil("the class card") { add.findViewById<View>(R.id.cardInfo_top).visibility == View.VISIBLE }
        add.findViewById<View>(R.id.tvInfo_join).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etDialog_name).setText("张老师")
        dialog.findViewById<View>(R.id.tvDialog_confirm).performClick()
        idleUntil("joined") { add.isFinishing }
        // A teacher's join goes out as JoinTClass, carrying the user id as uId.
        assertEquals("10003", server.last("JoinTClass")!!["uId"])
        // The class already had members 10001 and 10002, and the teacher is appended last.
        assertEquals(listOf("10001", "10002", "10003"), members("20001"))
    }
}
