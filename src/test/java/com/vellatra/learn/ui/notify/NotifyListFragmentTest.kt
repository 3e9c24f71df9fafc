/*
 * Robolectric tests for the notification list that run against the test server from ServerTest.
 * Each test first calls start() to store the logged-in user in SP and empty Room. It then shows
 * NotifyListFragment pages, either alone in a bare FragmentActivity through page() or inside
 * MainActivity's messages tab. Rows arrive from background loads, so every check on views first
 * polls with idleUntil. Tests that add rows to server.state's "messages" table must do so before
 * page(), because the first request is sent while the fragment is being added.
 */
package com.vellatra.learn.ui.notify

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.vellatra.learn.R
import com.vellatra.learn.adapter.NotifyAdapter
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.main.MainActivity
import com.vellatra.learn.ui.my.MyTestSupport
import com.vellatra.learn.ui.questions.QuestionsDetailActivity
import com.vellatra.learn.ui.teacher.ClassActivity
import com.vellatra.learn.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Makes Robolectric instrument the com.umeng classes so they load inside its sandbox together with
 * the app's code.
 */
@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class NotifyListFragmentTest : MyTestSupport() {
    /**
     * Runs after every test, failed ones too, so activities started through launch() and Glide's
     * state do not carry over into the next test.
     */
    @After fun tearDown() = stop()

    /** Hosts the page AllNotifyFragment builds for [tab] (user type [type]) and waits for its first rows. */
    private fun page(tab: String, type: String): Pair<FragmentActivity, RecyclerView> {
        // The theme is set on the instance before setup(), so the fragment's views are inflated
        // against AppTheme rather than the default theme.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // The arguments go in the order type, then tab. commitNow() adds the fragment
        // synchronously, so its RecyclerView can be found on the next line.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NotifyListFragment.newInstance(type, tab)).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rvNotify)
        // childCount counts only rows that are laid out, not adapter items, so this waits until at
        // least one row is on screen.
        idleUntil("rows of $tab") { list.childCount > 0 }
        return activity to list
    }

    /**
     * Only the attached row views are returned, in screen order, so rows scrolled out of view are
     * left out.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    private fun titles(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.tvLayout_title).text.toString() }
    /**
     * When no row has [title], indexOf returns -1 and the lookup throws. When titles repeat, the
     * first match is used.
     */
    private fun row(list: RecyclerView, title: String) = rows(list)[titles(list).indexOf(title)]

    /**
     * Collects the tab views depth-first, in view order. The test pairs each result with the page
     * at the same index.
     */
    private fun tabs(v: View): List<ScaleTransitionPagerTitleView> = when (v) {
        is ScaleTransitionPagerTitleView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { tabs(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun browseByCategoryFromMainActivity() {
        start()
        // Set after start() and before MainActivity is launched.
        SPUtil.put(app, "app_private_protocol", "1")
        val main = launch(MainActivity::class.java)
        val red = main.findViewById<View>(R.id.ivMain_notify_red)
        idleUntil("the red dot of NewRedTips") { red.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.lyMain_notify).performClick()
        // Checked straight after the click, without waiting, so the dot must be hidden during the
        // click itself.
        assertEquals(View.GONE, red.visibility)
        idleUntil("the messages tab") { main.findViewById<View>(R.id.pager) != null }
        // The adapter's page fragments, in the same order as the indicator's tab views.
        val pages = (main.findViewById<ViewPager>(R.id.pager).adapter as AllNotifyFragmentAdapter).tabs
        tabs(main.findViewById(R.id.magic_indicator)).forEachIndexed { i, tab ->
            tab.performClick()
            val kind = tab.text.toString()
            // ViewPager creates pages lazily, so the page's view can still be null. The ?. and ?:
            // 0 keep polling until it exists.
            idleUntil("rows of $kind") { (pages[i].view?.findViewById<RecyclerView>(R.id.rvNotify)?.childCount ?: 0) > 0 }
            val kinds = (pages[i].requireView().findViewById<RecyclerView>(R.id.rvNotify).adapter as NotifyAdapter)
                .currentList!!.map { it.kind }.toSet()
            // The first tab mixes the four kinds. Every other tab may hold only the kind shown on
            // its own label. The label is passed as the failure message.
            assertEquals(kind, if (i == 0) setOf("班级通知", "班级问卷", "学习周刊", "消息中心") else setOf(kind), kinds)
            // The request for each tab sends that tab's label as "kind".
            assertTrue(server.requests().any { it["action"] == "MessageList" && it["kind"] == kind })
            if (kind == "班级通知") // a student's notice row offers reading, not the teacher's data
                assertEquals("查阅", pages[i].requireView().findViewById<RecyclerView>(R.id.rvNotify).getChildAt(0)
                    .findViewById<TextView>(R.id.tvLayout_look).text.toString())
        }
    }

    @Test
    fun filterMessageCentreBySubKind() {
        start()
        val (activity, list) = page("消息中心", "2")
        // With no chip pressed, the first request already asks for the "班级" sub-kind.
        assertEquals("班级", server.requests().first { it["action"] == "MessageList" }["subKind"])
        assertEquals(listOf("您已加入三年级(1)班"), titles(list))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvNotify_notice).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvNotify_quest).visibility)
        // Each chip is followed by the title it should leave alone in the list. Pressing the class
        // chip last brings the list back to its first state.
        for ((chip, title) in listOf(R.id.tvNotify_system to "春季学习计划上线", R.id.tvNotify_class to "您已加入三年级(1)班")) {
            activity.findViewById<View>(chip).performClick()
            idleUntil("only $title") { titles(list) == listOf(title) }
        }
        // The last request belongs to the class chip pressed last.
        assertEquals("班级", server.last("MessageList")!!["subKind"])
    }

    @Test
    fun openMessageByKind() {
        // A teacher (type "1") sees the data button and the question rows.
        start("10001", "1")
        val messages = server.state.table("messages")
        // Appends a copy of the seventh seeded message, retitled and given state "0", so it is the
        // row to test deletion with.
        messages.add(messages[6].deepCopy().apply { addProperty("title", "已删除的问题"); addProperty("state", "0") })
        val (activity, list) = page("全部", "1")
        // The teacher's page must show exactly three rows, the appended copy included.
        idleUntil("three rows") { list.childCount == 3 }
        // nextStartedActivity pops the intent from the queue, so each call checks the next
        // activity started after the previous check.
        fun opened(cls: Class<*>, vararg extras: Pair<String, String>) {
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(cls.name, intent.component?.className)
            extras.forEach { (k, v) -> assertEquals(k, v, intent.getStringExtra(k)) }
        }
        // The teacher's data button opens ClassActivity with type "data". A student's row click
        // opens it with type "detail".
        row(list, "期中考试安排").findViewById<View>(R.id.tvLayout_data).performClick()
        opened(ClassActivity::class.java, "kind" to "班级通知", "type" to "data", "qId" to "30001")
        row(list, "李小明提交了新的问题").performClick()
        opened(QuestionsDetailActivity::class.java, "kind" to "答疑", "type" to "message", "qId" to "50001")
        row(list, "已删除的问题").performClick()
        assertEquals("您选的内容已删除", ShadowToast.getTextOfLatestToast())
        // Earlier calls emptied the queue, so null means the deleted row started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun studentOpensNoticeAndQuestionnaireFromTheirRows() {
        start()
        val messages = server.state.table("messages")
        // Inserts at index 0 a copy of the first message with state "0", so a notice row that
        // looks deleted comes before the original.
        messages.add(0, messages[0].deepCopy().apply { addProperty("title", "已删除的通知"); addProperty("state", "0") })
        val (activity, list) = page("全部", "2")
        row(list, "期中考试安排").performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ClassActivity::class.java.name, intent.component?.className)
        // Extras are compared in the order kind, type, qId.
        assertEquals(listOf("班级通知", "detail", "30001"), listOf("kind", "type", "qId").map { intent.getStringExtra(it) })
        // the seed's questionnaire row is filled in (已填写), the copied notice deleted
        for ((title, toast) in listOf("家长满意度调查" to "已经填写的答案不可再次填写哦!", "已删除的通知" to "您选的内容已删除")) {
            row(list, title).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun pagesEveryMessageOnce() {
        start()
        val messages = server.state.table("messages")
        // Adds 24 copies with distinct tIds ("31000" for i = 0, "310010" for i = 10) and titles.
        // With the first message they make the 25 messages this tab must page through.
        repeat(24) { i -> messages.add(messages[0].deepCopy().apply { addProperty("tId", "3100$i"); addProperty("title", "通知$i") }) }
        val (_, list) = page("班级通知", "2")
        val adapter = list.adapter as NotifyAdapter
        // Each poll calls loadAround on the last loaded item to trigger the next page. The wait
        // ends once a request's page starts at offset 25 or later. For example, with pageCount 10,
        // page 4 starts at (4 − 1) × 10 = 30 ≥ 25, while page 3 starts at 20.
        idleUntil("a page past the 25 messages") {
            adapter.currentList!!.loadAround(adapter.currentList!!.size - 1)
            server.requests().any { it["action"] == "MessageList" && (it["page"]!!.toInt() - 1) * it["pageCount"]!!.toInt() >= 25 }
        }
        // Delivers the results of the last page to the adapter before the list is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // 25 distinct tIds and a size of 25 together mean that no message is missing and none is
        // shown twice.
        assertEquals(25, adapter.currentList!!.map { it.tId }.distinct().size)
        assertEquals(25, adapter.currentList!!.size)
    }

    @Test
    fun openStudentInfoMarksRowDone() {
        start("10001", "1")
        val (activity, list) = page("全部", "1")
        // The student icon on the question row starts StudentInfoActivity for a result.
        row(list, "李小明提交了新的问题").findViewById<View>(R.id.ivMessageItemStudent).performClick()
        throughResult(activity, StudentInfoActivity::class.java) {
            // The uid extra is the student who asked the question, not the teacher who is logged
            // in.
            assertEquals("10002", it.intent.getStringExtra("uid"))
            idleUntil("the student's name") { it.findViewById<TextView>(R.id.tvStudentInfo_name).text == "李小明" }
            // Navigating up finishes the activity. throughResult requires that before it hands the
            // result back.
            it.onSupportNavigateUp()
        }
        // After the result comes back, the row's item in the adapter's list has isFinish set to
        // "1".
        assertEquals("1", (list.adapter as NotifyAdapter).currentList!!.first { it.title == "李小明提交了新的问题" }.isFinish)
    }
}
