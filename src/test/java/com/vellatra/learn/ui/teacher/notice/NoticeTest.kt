/*
 * Exercises the class notice screens inside ClassActivity: browsing as teacher and as student,
 * refusing an empty notice, posting with pictures, deleting, reading and read statistics. Each
 * test logs in, opens class 20001's notice list through notices(title), then acts on the
 * RecyclerView from list(). server.last(action) returns the latest request of an action and
 * server.state.table(name) the rows the server holds, so every screen step is checked against what
 * was sent and stored. idle() runs pending main-looper work so a click's navigation and list
 * updates have happened before the next assertion.
 */
package com.vellatra.learn.ui.teacher.notice

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.server.AppServer
import com.vellatra.learn.ui.teacher.ClassActivity
import com.vellatra.learn.ui.teacher.ClassTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoticeTest : ClassTestSupport() {
    /** Class 20001's dashboard → notices; waits for the row of [title]. */
    private fun notices(title: String = "期中考试安排"): ClassActivity {
        val cls = openClass("20001")
        // Tapping the dashboard's notification tile is what navigates; the destination check after
        // idle() confirms it reached the notice list.
        cls.findViewById<View>(R.id.lyManager_notification).performClick()
        idle()
        assertEquals(R.id.noticeFragment, destination(cls))
        // The rows come from the server, so the list is awaited until the given title appears.
        idleUntil("the notice row") { row(list(cls), title) != null }
        return cls
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.rvNotice)

    /**
     * Overload by parameter type: this one returns the server's notices table, while
     * notices(title) opens the screen.
     */
    private fun notices(server: AppServer) = server.state.table("notices")

    @Test
    fun teacherBrowses() {
        login()
        val cls = notices()
        // The teacher's list is fetched with NoticeTList; studentBrowses checks NoticeSList
        // instead, so the request depends on the logged-in role.
        assertEquals("NoticeTList", server.last("NoticeTList")!!["action"])
        assertEquals(2, list(cls).adapter!!.itemCount) // the notice and the help row
        // Only the teacher gets the add icon; the student test expects it GONE.
        assertEquals(View.VISIBLE, cls.findViewById<View>(R.id.ivNotice_add).visibility)
    }

    @Test
    fun studentBrowses() {
        login("10002", "2")
        val cls = notices()
        assertEquals("20001", server.last("NoticeSList")!!["id"])
        // One row only: the student list has no help row beside the notice.
        assertEquals(1, list(cls).adapter!!.itemCount)
        assertEquals(View.GONE, cls.findViewById<View>(R.id.ivNotice_add).visibility)
    }

    /**
     * Shared setup for the add-form tests: teacher login, notice list, then the add icon must
     * reach noticeAddFragment.
     */
    private fun openAdd(): ClassActivity {
        login()
        val cls = notices()
        cls.findViewById<View>(R.id.ivNotice_add).performClick()
        idle()
        assertEquals(R.id.noticeAddFragment, destination(cls))
        return cls
    }

    @Test
    fun emptyNoticeRefused() {
        val cls = openAdd()
        // With both fields empty the title is reported first; only once a title is set is the
        // missing content reported, so validation checks title before content.
        cls.findViewById<View>(R.id.tvNoticeAdd_publish).performClick()
        assertEquals("请输入通知标题才能发布哦", ShadowToast.getTextOfLatestToast())
        cls.findViewById<EditText>(R.id.etNoticeAdd_title).setText("春游")
        cls.findViewById<View>(R.id.tvNoticeAdd_publish).performClick()
        assertEquals("请输入通知内容才能发布哦", ShadowToast.getTextOfLatestToast())
        // Neither refused attempt sent CreateNotice, and the form stayed open.
        assertNull(server.last("CreateNotice"))
        assertEquals(R.id.noticeAddFragment, destination(cls))
    }

    /**
     * Writes a real 8×8 PNG to a temp file so the picker result points at readable image data; the
     * name only varies the file prefix.
     */
    private fun picture(name: String): Uri {
        val f = File.createTempFile("notice_$name", ".png")
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(f)
    }

    @Test
    fun teacherPostsWithTwoPictures() {
        val cls = openAdd()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        cls.findViewById<EditText>(R.id.etNoticeAdd_title).setText("春游通知")
        cls.findViewById<EditText>(R.id.etNoticeAdd_content).setText("周五去植物园")
        cls.findViewById<View>(R.id.ivNoticeAdd_1).performClick()
        // The picture tile must start a GET_CONTENT picker that allows multiple selection; the
        // test answers it with two URIs in ClipData, the way a multi-select picker returns them.
        val picker = shadowOf(cls).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        val result = Intent().apply {
            clipData = ClipData.newRawUri("", picture("a")).apply { addItem(ClipData.Item(picture("b"))) }
        }
        shadowOf(cls).receiveResult(picker.intent, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        // Two pictures chosen out of at most three show as (2/3).
        assertEquals("(2/3)", text(cls, R.id.tvNoticeAdd_num))
        cls.findViewById<View>(R.id.tvNoticeAdd_publish).performClick()
        idleUntil("back on the list") { destination(cls) == R.id.noticeFragment }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // The stored notice keeps both pictures, CreateNotice's jsonStr lists each as kind 2 with
        // a non-empty pic, and a 班级通知 message to user 10002 carries the new notice's id.
        val n = notices(server).first { it["title"].asString == "春游通知" }
        assertEquals(2, n.getAsJsonArray("pics").size())
        val sent = com.google.gson.JsonParser.parseString(server.last("CreateNotice")!!["jsonStr"]).asJsonArray
        assertTrue(sent.all { it.asJsonObject["kind"].asString == "2" && it.asJsonObject["pic"].asString.isNotEmpty() })
        assertTrue(server.state.table("messages").any { it["kind"].asString == "班级通知" && it["uId"].asString == "10002" && it["tId"] == n["id"] })
        idleUntil("the new row") { row(list(cls), "春游通知") != null }
    }

    @Test
    fun teacherDeletesOwnNotices() {
        login()
        // A copy of the seeded notice with id 30002 and another title gives the teacher two
        // notices to delete.
        notices(server).add(notices(server)[0].deepCopy().apply { addProperty("id", "30002"); addProperty("title", "家长会通知") })
        val cls = notices()
        idleUntil("both rows") { row(list(cls), "家长会通知") != null }
        // Deleting the upper notice moves the lower one up; its long press must still name it.
        val (upper, lower) = listOf("期中考试安排", "家长会通知").sortedBy { list(cls).getChildAdapterPosition(row(list(cls), it)!!) }
        for (title in listOf(upper, lower)) {
            // Each pass records the item count, long-presses the card, confirms the AlertDialog
            // and waits for one row fewer; after the last delete the list may show only the empty
            // view, which the wait also accepts.
            val rows = list(cls).adapter!!.itemCount
            row(list(cls), title)!!.findViewById<View>(R.id.cardLayout).performLongClick()
            idle()
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            idleUntil("one row less") { list(cls).adapter!!.itemCount == rows - 1 || cls.findViewById<View>(R.id.flNotice_empty).isVisible }
        }
        idleUntil("the empty list") { cls.findViewById<View>(R.id.flNotice_empty).visibility == View.VISIBLE }
        // The last delete was of lower, so the final DeleteNotice id is 30002 when the copy sorted
        // lower, otherwise the seeded 30001.
        assertEquals(if (lower == "家长会通知") "30002" else "30001", server.last("DeleteNotice")!!["id"])
        assertTrue(notices(server).isEmpty())
    }

    @Test
    fun studentReads() {
        login("10002", "2")
        val cls = notices()
        // For a student, tapping the card opens the detail screen.
        row(list(cls), "期中考试安排")!!.findViewById<View>(R.id.cardLayout).performClick()
        idle()
        assertEquals(R.id.noticeDetailFragment, destination(cls))
        // Opening the detail records a read by user 10002 on the server, after which the
        // activity's result carries type success.
        idleUntil("the read") { server.state.table("noticeReads").isNotEmpty() }
        assertEquals("10002", server.state.table("noticeReads")[0]["uId"].asString)
        idleUntil("the result") { shadowOf(cls).resultIntent?.getStringExtra("type") == "success" }
        // Students get no statistics link on the detail.
        assertEquals(View.GONE, cls.findViewById<View>(R.id.tvNoticeD_statistics).visibility)
        assertEquals("下周三上午进行数学期中考试，请带好文具。", text(cls, R.id.tvNoticeD_content))
    }

    @Test
    fun teacherSeesReads() {
        login()
        // One read by user 10002 is stored for notice 30001 before opening, so the statistics show
        // 1 read, 0 unread and 100%.
        server.state.table("noticeReads").add(JsonObject().apply {
            addProperty("nId", "30001"); addProperty("uId", "10002"); addProperty("stamp", "2021-04-06 09:00:00")
        })
        val cls = notices()
        // The teacher's statistics are reached through the row's lyLayout_t area, not the card.
        row(list(cls), "期中考试安排")!!.findViewById<View>(R.id.lyLayout_t).performClick()
        idle()
        assertEquals(R.id.noticeStatisticsFragment, destination(cls))
        assertEquals("已查看 1", text(cls, R.id.tvStatistics_look))
        assertEquals("未查看 0", text(cls, R.id.tvStatistics_no))
        assertEquals("100%", text(cls, R.id.tvStatistics_num))
        val rv = cls.findViewById<RecyclerView>(R.id.rvStatistics)
        idleUntil("the reader") { row(rv, "李小明") != null }
        // Switching to the unread tab must drop the reader's row; the wait accepts an empty
        // adapter or the row no longer being found.
        cls.findViewById<View>(R.id.rbSta_no).performClick()
        idle()
        idleUntil("no unread") { rv.adapter!!.itemCount == 0 || row(rv, "李小明") == null }
        assertFalse(row(rv, "李小明") != null)
    }
}
