package com.vellatra.learn.ui.my

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.ui.WebActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyScreensTest : MyTestSupport() {

    @Before fun setUp() = start()
    @After fun tearDown() = stop()

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Profile: the name through InputTextActivity is sent as UserModify; UserInfo brings it back into Room. */
    @Test
    fun editName() {
        val data = launch(DataActivity::class.java)
        waitFor("UserInfo shown") { text(data, R.id.tvPeopleData_name) == "李小明" }
        data.findViewById<View>(R.id.lyPeopleData_name).performClick()
        throughResult(data, InputTextActivity::class.java) {
            assertEquals("修改昵称", text(it, R.id.tvInput_title))
            it.findViewById<EditText>(R.id.etInput_text).setText("小明同学好学上进呀")
            it.findViewById<View>(R.id.tvInput_complete).performClick()
        }
        waitFor("UserModify") { server.last("UserModify") != null }
        assertEquals("小明同学好学上进", server.last("UserModify")!!["name"])
        assertEquals("小明同学好学上进", server.state.user("10002").name)
        launch(DataActivity::class.java)
        assertEquals("三年级", roomUser { it?.name == "小明同学好学上进" }!!.grade)
    }

    /** Grade picker: a row click returns the grade, which DataActivity sends. */
    @Test
    fun pickGrade() {
        val data = launch(DataActivity::class.java)
        assertEquals(View.VISIBLE, data.findViewById<View>(R.id.lyPeopleData_grade).visibility)
        data.findViewById<View>(R.id.lyPeopleData_grade).performClick()
        throughResult(data, DataGradeActivity::class.java) {
            assertEquals("设置年级", text(it, R.id.tvDataGrade_title))
            val rv = it.findViewById<RecyclerView>(R.id.rvDataGrade)
            assertEquals(9, rv.adapter!!.itemCount)
            rv.scrollToPosition(7)
            waitFor("the 初二 row") { rv.findViewHolderForAdapterPosition(7) != null }
            rv.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        }
        assertEquals("初二", text(data, R.id.tvPeopleData_grade))
        waitFor("UserModify") { server.last("UserModify") != null }
        assertEquals("初二", server.state.user("10002").grade)
    }

    /** Feedback: 10 characters are refused; a longer text with a contact is sent, toasted and closed. */
    @Test
    fun feedback() {
        val fb = launch(FeedbackActivity::class.java)
        val content = fb.findViewById<EditText>(R.id.etFeedback_content)
        content.setText("一二三四五六七八九十")
        fb.findViewById<View>(R.id.tvFeedback_complete).performClick()
        assertEquals("请输入10个字以上的反馈内容", ShadowToast.getTextOfLatestToast())
        assertNull(server.last("Feedback"))
        content.setText("题目的图片有时候加载不出来")
        fb.findViewById<EditText>(R.id.etFeedback_state).setText("13800000002")
        fb.findViewById<View>(R.id.tvFeedback_complete).performClick()
        waitFor("closed") { fb.isFinishing }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        val f = server.state.table("feedback").single()
        assertEquals("题目的图片有时候加载不出来", f["mark"].asString)
        assertEquals("13800000002", f["src"].asString)
    }

    /** About: the two agreements open their asset pages in WebActivity. */
    @Test
    fun about() {
        val about = launch(AboutActivity::class.java)
        assertEquals("版本号: 3.5.0", text(about, R.id.tvAbout_version))
        for ((id, page) in listOf(R.id.tvAbout_xie to "user_data.html", R.id.tvAbout_yin to "private_data.html")) {
            about.findViewById<View>(id).performClick()
            val intent = shadowOf(about).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component?.className)
            assertEquals("file:///android_asset/$page", intent.getStringExtra("url"))
            app.assets.open(page).close()
            val web = launch(WebActivity::class.java, intent)
            assertEquals("file:///android_asset/$page", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webWeb)).lastLoadedUrl)
        }
    }

    /** Invite: shares the link with the Room user's id. */
    @Test
    fun invite() {
        runBlocking { AppDatabase.getInstance(app).userDao().insert(server.state.user("10002").let {
            com.vellatra.learn.model.User("", "", it.id, it.type, it.name, it.mobile) }) }
        val invite = launch(InviteActivity::class.java)
        val button = invite.findViewById<View>(R.id.tvInvite_i)
        waitFor("shared") { button.performClick(); shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://invite.example/html/invite.aspx?id=10002", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Service: the account name goes to the clipboard. */
    @Test
    fun serviceCopiesAccount() {
        val service = launch(ServiceActivity::class.java)
        service.findViewById<View>(R.id.btnService_copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("demo_account01", clip.getItemAt(0).text)
        assertFalse(service.isFinishing)
        assertTrue(service.findViewById<View>(R.id.btnService_save).isEnabled)
    }
}
