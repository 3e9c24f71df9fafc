/*
 * Robolectric tests drive the class questionnaire screens end to end: a teacher lists, creates,
 * edits, publishes, previews and deletes questionnaires and reads the answers, while a student
 * fills one in or is refused. Helpers insert questionnaire rows directly into the test server's
 * "questionnaires" table, open the class activity, move to the questionnaire list and poll with
 * idleUntil until rows or table changes appear. Each test logs in first, then taps views and
 * checks the server's recorded requests, its table contents, toasts and the current navigation
 * destination. Server state is read back through q and messages after each step.
 */
package com.vellatra.learn.ui.teacher.questionnaire

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.server.AppServer
import com.vellatra.learn.texts
import com.vellatra.learn.ui.notify.NotifyListFragment
import com.vellatra.learn.ui.teacher.ClassActivity
import com.vellatra.learn.ui.teacher.ClassTestSupport
import com.vellatra.learn.views.crop.Crop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QuestionnaireJobsTest : ClassTestSupport() {
    /**
     * Three questions of kinds "1", "2" and "3", which the create test maps to the choice, text
     * and photo radio buttons. Only questions 1 and 3 have need "1", which the required-answer
     * test depends on.
     */
    private val topics = """[{"kind":"1","oTitle":"喜欢数学吗","option":["喜欢","不喜欢"],"need":"1","multi":"0","other":"0"},
        {"kind":"2","oTitle":"说说理由","option":[],"need":"0","multi":"0","other":"0"},
        {"kind":"3","oTitle":"拍一张作业","option":[],"need":"1","multi":"0","other":"0"}]"""

    /** A questionnaire of class 20001 by teacher 10001 in the stand-in, listed before the seed's 家长满意度调查. */
    private fun seed(id: String, title: String, state: String, answers: JsonArray = JsonArray()) =
        JsonObject().apply {
            // Every field is stored as a string. State "1" is what publish waits for, and "2" is
            // the state a newly created questionnaire keeps while it is edited.
            mapOf("id" to id, "cId" to "20001", "uId" to "10001", "title" to title, "mark" to "$title 简介", "state" to state, "stamp" to "2021-03-01 08:00:00")
                .forEach { (k, v) -> addProperty(k, v) }
            // The topics text is parsed again on each call, so no two seeded rows share one
            // optionList array. The default answers array is likewise created fresh per call.
            add("optionList", JsonParser.parseString(topics))
            add("answers", answers)
            // Inserting at index 0 puts the row ahead of the existing ones. q finds rows by id, so
            // it does not depend on this position.
            server.state.table("questionnaires").add(0, this)
        }

    /**
     * Returns null once the row has been removed, which is how the delete test detects
     * DeleteQuestion.
     */
    private fun q(id: String) = server.state.table("questionnaires").firstOrNull { it["id"].asString == id }

    /** The stand-in's 班级问卷 messages about questionnaire [id]. */
    private fun messages(id: String) = server.state.table("messages").filter { it["kind"].asString == "班级问卷" && it["tId"].asString == id }

    /** Teacher 10001 publishes draft [title] from the class's questionnaire list. */
    private fun publish(id: String, title: String): RecyclerView {
        // Opens the list and waits until the draft's row exists before its publish button is
        // tapped.
        val rv = list(openClass("20001"), title)
        row(rv, title)!!.findViewById<View>(R.id.lyLayout_publish).performClick()
        // Waits on the server table rather than the screen, because the click only sends the
        // request.
        idleUntil("PublishQuestion") { q(id)!!["state"].asString == "1" }
        return rv
    }

    /**
     * Returns the fragment currently shown by the class activity's navigation host. Tests use it
     * to read private fields and to deliver activity results straight to it.
     */
    private fun fragment(a: Activity): Fragment =
        (a as ClassActivity).supportFragmentManager.findFragmentById(R.id.nav_class_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Dashboard → 班级问卷, waiting for a row titled [title]. */
    private fun list(cls: Activity, title: String?): RecyclerView {
        // Taps the dashboard's questionnaire entry and idles so the navigation completes before
        // the destination is checked.
        cls.findViewById<View>(R.id.lyManager_questionnaire).performClick()
        idle()
        assertEquals(R.id.questionnaireFragment, destination(cls))
        val rv = cls.findViewById<RecyclerView>(R.id.rvQuestionnaire)
        // With a null title the wait succeeds at once, for screens where no particular row is
        // expected.
        idleUntil("row $title") { title == null || row(rv, title) != null }
        return rv
    }

    /**
     * Runs every task queued on the main looper. Clicks and setText calls often only post work, so
     * their effects are not visible until this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun teacherBrowsesQuestionnaires() {
        login()
        seed("901", "春游调查", "1"); seed("902", "作业反馈", "2")
        val rv = list(openClass("20001"), "春游调查")
        assertNotNull(row(rv, "作业反馈"))
        // Confirms the list was loaded through the QuestionTList request.
        assertEquals("QuestionTList", server.last("QuestionTList")!!["action"])
        assertEquals(4, rv.adapter!!.itemCount) // these two, the seed's 家长满意度调查 and the help row
    }

    /** Create: title, mark, a choice, a text and a photo question through the add row; each change is saved; re-open shows it. */
    @Test
    fun teacherCreatesAndEditsQuestionnaire() {
        login()
        val cls = openClass("20001")
        list(cls, null)
        cls.findViewById<View>(R.id.tvQuestionnaire_create).performClick()
        idle()
        assertEquals(R.id.editQuestionnaireFragment, destination(cls))
        cls.findViewById<EditText>(R.id.tvEdit_title_text).setText("期中调查")
        cls.findViewById<EditText>(R.id.tvEdit_content_text).setText("请认真填写")
        // The list is found again on every call, so a view rebuilt after returning from the topic
        // screen is used rather than a stale one.
        val rv = { cls.findViewById<RecyclerView>(R.id.rvEdit_list) }
        // Opens a topic row, picks its kind, types the title and options, saves, and expects to be
        // back on the edit screen. The first wait covers a row that is not yet bound with a click
        // listener.
        fun topic(open: () -> View?, kind: Int, title: String, vararg options: String) {
            idleUntil("the row to tap") { open()?.hasOnClickListeners() == true }
            open()!!.performClick()
            idle()
            assertEquals(R.id.topicQuestionnaireFragment, destination(cls))
            cls.findViewById<RadioGroup>(R.id.rgTopic_kind).check(kind)
            cls.findViewById<EditText>(R.id.etTopic_title).setText(title)
            val opts = cls.findViewById<RecyclerView>(R.id.rvTopic_option)
            // Option rows are only awaited for choice questions. Text and photo questions pass no
            // options and skip straight to saving.
            if (options.isNotEmpty()) idleUntil("option rows") { opts.childCount == options.size }
            options.forEachIndexed { i, o -> opts.getChildAt(i).findViewById<EditText>(R.id.etLayout).setText(o) }
            cls.findViewById<View>(R.id.tvTopic_save).performClick()
            idle()
            assertEquals(R.id.editQuestionnaireFragment, destination(cls))
        }
        // The add row is the adapter's last position. The list is scrolled there first, because
        // only laid-out positions have views.
        val add = { rv().apply { scrollToPosition(adapter!!.itemCount - 1) }.findViewById<View>(R.id.vLayout_add) }
        topic(add, R.id.rbTopic_choice, "午饭吃什么", "米饭", "面条")
        // The first saved question triggers CreateQuestion, so the table grows from one row to
        // two.
        idleUntil("CreateQuestion") { server.state.table("questionnaires").size == 2 } // after the seed's 40001
        val id = server.state.table("questionnaires")[1]["id"].asString
        val qId = fragment(cls).javaClass.getDeclaredField("qId").apply { isAccessible = true }
        idleUntil("the new id on the screen") { qId.get(fragment(cls)) == id }
        topic(add, R.id.rbTopic_text, "有什么建议")
        topic(add, R.id.rbTopic_photo, "上传照片")
        // After two more topics are saved, the stored optionList holds all three questions.
        idleUntil("ModifyQuestion with 3 questions") { q(id)!!.getAsJsonArray("optionList").size() == 3 }
        // Existing rows show their position as a prefix, so the first question is found as "1. "
        // plus its title.
        topic({ row(rv(), "1. 午饭吃什么") }, R.id.rbTopic_choice, "午饭想吃什么", "米饭", "面条")
        idleUntil("question 1 saved") { q(id)!!.getAsJsonArray("optionList")[0].asJsonObject["oTitle"].asString == "午饭想吃什么" }
        // No save button is tapped. The title change reaches the server on its own, and the next
        // line waits for it.
        cls.findViewById<EditText>(R.id.tvEdit_title_text).setText("期末调查")
        idleUntil("title saved") { q(id)!!["title"].asString == "期末调查" }
        val opts = q(id)!!.getAsJsonArray("optionList").map { it.asJsonObject }
        assertEquals(listOf("1", "2", "3"), opts.map { it["kind"].asString })
        assertEquals(listOf("米饭", "面条"), opts[0].getAsJsonArray("option").map { it.asString })
        // State is still "2" after all the edits, so editing never publishes the questionnaire.
        assertEquals(listOf("期末调查", "请认真填写", "2"), listOf("title", "mark", "state").map { q(id)!![it].asString })
        // Exactly one create across all saves, with every later change sent as ModifyQuestion for
        // the same id.
        assertEquals(1, server.requests().count { it["action"] == "CreateQuestion" })
        assertEquals(id, server.last("ModifyQuestion")!!["id"])
        cls.findViewById<View>(R.id.ivEdit_back).performClick()
        idle()
        val list = cls.findViewById<RecyclerView>(R.id.rvQuestionnaire)
        idleUntil("the list again") { row(list, "期末调查") != null }
        row(list, "期末调查")!!.findViewById<View>(R.id.cardQuestion).performClick()
        idle()
        assertEquals(R.id.editQuestionnaireFragment, destination(cls))
        assertEquals("期末调查", text(cls, R.id.tvEdit_title_text))
        // Four items: the three questions plus the add row.
        idleUntil("3 questions and the add row") { rv().adapter!!.itemCount == 4 }
        // Each position is scrolled into view and waited for, because a view holder exists only
        // for laid-out rows.
        val seen = (0 until 3).map { p -> idleUntil("row $p") { rv().apply { scrollToPosition(p) }.findViewHolderForAdapterPosition(p) != null }
            rv().findViewHolderForAdapterPosition(p)!!.itemView.findViewById<TextView>(R.id.tvLayout_title).text.toString() }
        assertEquals(listOf("1. 午饭想吃什么", "2. 有什么建议", "3. 上传照片"), seen)
        // A new option typed in, then the row above it deleted: the typed text moves up with it.
        rv().scrollToPosition(0)
        idleUntil("row 1") { row(rv(), "1. 午饭想吃什么")?.hasOnClickListeners() == true }
        row(rv(), "1. 午饭想吃什么")!!.performClick()
        idle()
        val options = cls.findViewById<RecyclerView>(R.id.rvTopic_option)
        cls.findViewById<View>(R.id.tvTopic_add).performClick()
        idleUntil("a third option row") { options.childCount == 3 }
        options.getChildAt(2).findViewById<EditText>(R.id.etLayout).setText("饺子")
        // The rows are 米饭, 面条, 饺子. Deleting index 0 must leave 面条 and 饺子, so the text typed into
        // the third row must follow its option.
        options.getChildAt(0).findViewById<View>(R.id.ivLayout_delete).performClick()
        idle()
        cls.findViewById<View>(R.id.tvTopic_save).performClick()
        idleUntil("the options saved") {
            q(id)!!.getAsJsonArray("optionList")[0].asJsonObject.getAsJsonArray("option").map { it.asString } == listOf("面条", "饺子")
        }
    }

    /** Publish tapped while the new questionnaire has no id (its create was refused) sends nothing. */
    @Test
    fun publishWithoutASavedQuestionnaireSendsNothing() {
        login()
        // Every CreateQuestion now fails, so the new questionnaire never receives an id.
        server.on("CreateQuestion") { _, _ -> AppServer.fail("网络错误") }
        val cls = openClass("20001")
        list(cls, null)
        cls.findViewById<View>(R.id.tvQuestionnaire_create).performClick()
        idle()
        cls.findViewById<EditText>(R.id.tvEdit_title_text).setText("期中调查")
        cls.findViewById<EditText>(R.id.tvEdit_content_text).setText("请认真填写")
        val add = { cls.findViewById<RecyclerView>(R.id.rvEdit_list).findViewById<View>(R.id.vLayout_add) }
        idleUntil("the add row") { add()?.hasOnClickListeners() == true }
        add()!!.performClick()
        idle()
        cls.findViewById<RadioGroup>(R.id.rgTopic_kind).check(R.id.rbTopic_text)
        cls.findViewById<EditText>(R.id.etTopic_title).setText("有什么建议")
        cls.findViewById<View>(R.id.tvTopic_save).performClick()
        idleUntil("the refused create") { server.last("CreateQuestion") != null }
        // The extra idle lets the failure response be handled before publish is tapped.
        idle()
        cls.findViewById<View>(R.id.tvEdit_publish).performClick()
        idle()
        assertNull(server.last("PublishQuestion"))
        // Publish neither sends a request nor leaves the edit screen.
        assertEquals(R.id.editQuestionnaireFragment, destination(cls))
    }

    @Test
    fun teacherPublishesAndDeletes() {
        login()
        seed("903", "草稿问卷", "2"); seed("904", "旧问卷", "1")
        val rv = publish("903", "草稿问卷")
        idleUntil("toast") { ShadowToast.getTextOfLatestToast() == "提交成功" }
        // One message per class member, in this order: 10002 with isOwner "0" and 10001, the
        // publisher, with "1".
        assertEquals(listOf("10002" to "0", "10001" to "1"), messages("903").map { it["uId"].asString to it["isOwner"].asString })
        idleUntil("reloaded") { row(rv, "旧问卷") != null }
        row(rv, "草稿问卷")!!.findViewById<View>(R.id.lyLayout_more).performClick()
        // The more button opens a popup window, and its delete item is taken from the latest popup
        // that Robolectric recorded.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.lyMore_delete).performClick()
        idleUntil("DeleteQuestion") { q("903") == null }
        // Deleting the questionnaire also removes its messages.
        assertEquals(emptyList<JsonObject>(), messages("903"))
        idleUntil("row gone") { row(rv, "草稿问卷") == null && row(rv, "旧问卷") != null }
    }

    @Test
    fun teacherPreviews() {
        login()
        seed("905", "春游调查", "1")
        val cls = openClass("20001")
        val rv = list(cls, "春游调查")
        row(rv, "春游调查")!!.findViewById<View>(R.id.lyLayout_more).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.lyMore_preview).performClick()
        idle()
        assertEquals(R.id.previewQuestionnaireFragment, destination(cls))
        assertEquals("春游调查", text(cls, R.id.tvPreview_title_text))
        // The submit button is hidden when the teacher previews.
        assertEquals(View.GONE, cls.findViewById<View>(R.id.tvPreview_submit).visibility)
        val items = cls.findViewById<RecyclerView>(R.id.rvPreview)
        // One child row per question in the three-question topic list.
        idleUntil("questions") { items.childCount == 3 }
        assertTrue(texts(items).contains("1. 喜欢数学吗"))
    }

    /**
     * Published by the teacher, the questionnaire reaches the student's 班级问卷 page with 去填写; the student fills it in
     * from there (the choice, a text and a photo by album → crop → AnswerQuestion as multipart) and the row shows 已填写,
     * which opens nothing more.
     */
    @Test
    fun studentFillsInWithPhoto() {
        login()
        // Seeded as a draft so that publishing sends the student's message.
        seed("906", "春游调查", "2")
        publish("906", "春游调查")
        // From here on the test is logged in as student 10002 with role "2".
        login("10002", "2")
        // Each call hosts a new NotifyListFragment, so the second page loads state written after
        // the submit.
        fun page() = host(NotifyListFragment.newInstance("2", "班级问卷")).findViewById<RecyclerView>(R.id.rvNotify)
        val before = page()
        idleUntil("the questionnaire's row") { row(before, "春游调查") != null }
        val look = row(before, "春游调查")!!.findViewById<TextView>(R.id.tvLayout_look)
        assertEquals("去填写" to View.VISIBLE, look.text.toString() to look.visibility)
        row(before, "春游调查")!!.performClick()
        // The row click is expected to start ClassActivity, which opens straight into the preview.
        val cls = next(before.context as Activity, ClassActivity::class.java)
        idle()
        assertEquals(R.id.previewQuestionnaireFragment, destination(cls))
        val items = cls.findViewById<RecyclerView>(R.id.rvPreview)
        idleUntil("questions") { items.childCount == 3 }
        (items.getChildAt(0).findViewById<RadioGroup>(R.id.lyLayout_data).getChildAt(0) as RadioButton).performClick()
        items.getChildAt(1).findViewById<EditText>(R.id.vLayout_input).setText("天气好")
        // Permissions are granted before the photo row is tapped, so no permission request stops
        // the pick flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        items.getChildAt(2).findViewById<View>(R.id.lyLayout_img).performClick()
        val f = fragment(cls)
        val back = cls.findViewById<ImageView>(R.id.ivPreview_back)
        // The back icon is captured before the photo arrives, so assertSame can later prove the
        // same drawable instance stayed.
        val backIcon = back.drawable
        // The album result and then the crop result are fed directly to the fragment, in the order
        // the pick-then-crop flow produces them. Each gets a freshly written JPEG.
        f.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, Intent().setData(jpeg()))
        f.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, jpeg()))
        fun shown(row: Int) = items.findViewHolderForAdapterPosition(row)?.itemView
        idleUntil("photo in its row") { shown(2)?.findViewById<ImageView>(R.id.ivLayout_img)?.drawable != null }
        // The sleep gives work running off the main looper time to finish, and idle then runs
        // whatever it posted.
        Thread.sleep(200)
        idle()
        // The choice made before the photo still shows, and the back button keeps its icon.
        assertTrue((shown(0)!!.findViewById<RadioGroup>(R.id.lyLayout_data).getChildAt(0) as RadioButton).isChecked)
        assertSame(backIcon, back.drawable)
        cls.findViewById<View>(R.id.tvPreview_submit).performClick()
        // One stored answer appears once AnswerQuestion reaches the server.
        idleUntil("AnswerQuestion") { q("906")!!.getAsJsonArray("answers").size() == 1 }
        val a = q("906")!!.getAsJsonArray("answers")[0].asJsonObject.getAsJsonArray("answerList").map { it.asJsonObject }
        assertEquals(listOf("喜欢", "天气好"), a.take(2).map { it["answer"].asString })
        assertEquals("3", a[2]["kind"].asString)
        // The photo answer is stored as a base64 JPEG data URI.
        assertTrue(a[2]["answer"].asString.startsWith("data:image/jpeg;base64,"))
        idleUntil("closed") { cls.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val after = page()
        idleUntil("已填写") { row(after, "春游调查")?.findViewById<View>(R.id.lyLayout_state)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, row(after, "春游调查")!!.findViewById<View>(R.id.tvLayout_look).visibility)
        // Clears recorded activity starts, so the null check below reflects only the click on the
        // answered row.
        shadowOf(app).clearNextStartedActivities()
        row(after, "春游调查")!!.performClick()
        assertEquals("已经填写的答案不可再次填写哦!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(after.context as Activity).nextStartedActivity)
    }

    @Test
    fun requiredAnswerLeftEmptyIsRefused() {
        // The student logs in before the published questionnaire is seeded and opened from the
        // class list.
        login("10002", "2")
        seed("907", "春游调查", "1")
        val cls = openClass("20001")
        row(list(cls, "春游调查"), "春游调查")!!.performClick()
        idle()
        val items = cls.findViewById<RecyclerView>(R.id.rvPreview)
        idleUntil("questions") { items.childCount == 3 }
        // Only question 2 is answered, and it has need "0". Questions 1 and 3 (need "1") stay
        // empty, so submit is refused with a toast and no AnswerQuestion is sent.
        items.getChildAt(1).findViewById<EditText>(R.id.vLayout_input).setText("只填了理由")
        cls.findViewById<View>(R.id.tvPreview_submit).performClick()
        idle()
        assertEquals("必填的问题要记得填写哦", ShadowToast.getTextOfLatestToast())
        assertNull(server.last("AnswerQuestion"))
        assertEquals(R.id.previewQuestionnaireFragment, destination(cls))
    }

    /** Teacher: 数据 → answers per student (names, stamps, answers), sorted by name. */
    @Test
    fun teacherViewsAnswers() {
        login()
        // One answer from student 10002, with an empty answer for the photo question.
        val answers = JsonParser.parseString("""[{"uId":"10002","stamp":"2021-03-02 09:00:00","answerList":[{"kind":"1","answer":"喜欢"},{"kind":"2","answer":"好玩"},{"kind":"3","answer":""}]}]""").asJsonArray
        seed("908", "春游调查", "1", answers)
        val cls = openClass("20001")
        val rv = list(cls, "春游调查")
        row(rv, "春游调查")!!.findViewById<View>(R.id.lyLayout_data).performClick()
        idle()
        assertEquals(R.id.dataQuestionnaireFragment, destination(cls))
        // The header count equals the number of answers.
        assertEquals("1", text(cls, R.id.tvData_all_num))
        val data = cls.findViewById<RecyclerView>(R.id.rvData)
        idleUntil("one answer card") { data.childCount == 1 }
        val t = texts(data)
        // The card shows the student's display name in place of uId 10002, and the text answer.
        // All texts go into the failure message.
        assertTrue(t.toString(), t.contains("李小明") && t.any { "好玩" in it })
        cls.findViewById<View>(R.id.lyData_sort).performClick()
        // Choosing the name item in the sort popup changes the sort label.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvView_name).performClick()
        assertEquals("名字", text(cls, R.id.tvData_screen))
    }

    /**
     * Writes a 64×48 blue JPEG at quality 90 into the cache directory and returns its file Uri.
     * The nanoTime name keeps the pick and crop files in one test distinct.
     */
    private fun jpeg(): Uri {
        val f = File(app.cacheDir, "qn${System.nanoTime()}.jpg")
        val b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        f.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(f)
    }
}
