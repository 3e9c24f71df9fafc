package com.vellatra.learn.ui.questions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.netease.nim.uikit.business.session.SessionActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MessageStore
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.model.User
import com.vellatra.learn.resetDatabase
import com.vellatra.learn.server.AppServer
import com.vellatra.learn.server.State
import com.vellatra.learn.ui.login.LoginActivity
import com.vellatra.learn.ui.main.GradeFragment
import com.vellatra.learn.ui.main.MainActivity
import com.vellatra.learn.ui.my.SettingActivity
import com.vellatra.learn.utils.SPUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The homework Q&A jobs, each through its real screens against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuestionsJobsTest : ServerTest() {
    /**
     * A getter, so each use fetches the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Clears the rows that earlier tests' login calls inserted.
        resetDatabase()
    }

    @Test
    fun studentSeesOwnQuestions() {
        // Logs in as user 10002 with app type "2"; that is the student whose 35 points are checked
        // below.
        login("10002", "2")
        val questions = startActivity<QuestionsActivity>()
        val rv = questions.findViewById<RecyclerView>(R.id.vpQuestions)
        // All four of the student's questions show before any tab is chosen.
        idleUntil("questions listed") { rv.childCount == 4 }
        assertEquals("李小明", questions.findViewById<TextView>(R.id.tvQuestions_name).text)
        assertEquals("可用积分: 35", questions.findViewById<TextView>(R.id.tvQuestions_num).text)
        tab(questions, "待解答").performClick()
        idleUntil("open ones") { rv.childCount == 2 }
        // The "待解答" tab keeps only the open questions, in the listed order.
        assertEquals(listOf("50001", "30004"), shown(rv))
        tab(questions, "已解答").performClick()
        idleUntil("answered ones") { shown(rv) == listOf("30001", "30003") }
        rv.getChildAt(0).performClick()
        // A row click opens the question's detail with its id as "qId".
        assertEquals("30001", shadowOf(questions).nextStartedActivity.getStringExtra("qId"))
    }

    @Test
    fun studentAsksWithAPhotoAndAReward() {
        login("10002", "2") // 35 points
        // Granted up front so the camera path runs without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val questions = startActivity<QuestionsActivity>()
        idleUntil("questions listed") { questions.findViewById<RecyclerView>(R.id.vpQuestions).childCount == 4 }
        questions.findViewById<View>(R.id.ivQuestions_camera).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSingle_Top).performClick() // camera
        val camera = shadowOf(questions).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera returns no data; the app follows by starting a crop whose EXTRA_OUTPUT names
        // where the cropped file goes.
        shadowOf(questions).receiveResult(camera, Activity.RESULT_OK, null)
        val crop = shadowOf(questions).nextStartedActivity
        val cropped = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes a JPEG at the crop's output path before the crop is reported as done.
        jpeg(File(cropped.path!!))
        shadowOf(questions).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped))
        // ImageActivity is started for a result, so it is built by hand from the captured intent
        // and its result is fed back later.
        val toImage = shadowOf(questions).nextStartedActivityForResult.intent

        val image = startActivity<ImageActivity>(toImage)
        idleUntil("photo shown") { image.findViewById<android.widget.ImageView>(R.id.ivImage).drawable != null }
        row(image, R.id.rvImage_grade, 2).performClick() // 三年级
        row(image, R.id.rvImage_subject, 1).performClick() // 数学
        image.findViewById<View>(R.id.tvImage_complete).performClick()
        image.findViewById<View>(R.id.rbImage_g).performClick()
        // The points shown are the student's 35 from the server.
        idleUntil("points shown") { image.findViewById<TextView>(R.id.tvImage_integral_num).text == "35" }
        // 5 … 30 can be chosen; 40 and 50 are more than the 35 points held
        assertEquals(listOf(true, true, true, true, true, true, false, false), (0 until 8).map { row(image, R.id.rvImage_integral, it).isEnabled })
        row(image, R.id.rvImage_integral, 3).performClick() // 20
        image.findViewById<View>(R.id.tvImage_complete).performClick()
        // The screen finishes only once the question has been sent.
        idleUntil("question sent") { image.isFinishing }

        val q = server.state.table("questions")[0]
        // The stored question records the chosen grade, subject and reward, the kind "求过程" and the
        // asker's id.
        assertEquals(listOf("三年级", "数学", "求过程", "20", "10002"), listOf("grade", "subject", "kind", "integral", "uId").map { AppServer.str(q, it) })
        assertTrue(AppServer.str(q, "qPic").startsWith("data:image/jpeg;base64,"))
        // The reward is taken from the student's points: 35 - 20 = 15.
        assertEquals("15", server.state.user("10002").integral)
        // Passing ImageActivity's result back makes the list reload, now with five questions.
        shadowOf(questions).receiveResult(toImage, shadowOf(image).resultCode, shadowOf(image).resultIntent)
        idleUntil("new question listed") { questions.findViewById<RecyclerView>(R.id.vpQuestions).childCount == 5 }
    }

    @Test
    fun teacherBrowsesThePoolWithFiltersPaged() {
        login("10001", "1")
        // Adds 25 questions, ids 40000 to 40024, each stamped a day after the one before, so the
        // pool spans more than one page.
        repeat(25) { server.state.table("questions").add(question("4%04d".format(it), "二年级", "数学", "2021-03-%02d 08:00:00".format(1 + it))) }
        val center = startActivity<QuestionCenterActivity>()
        val rv = center.findViewById<RecyclerView>(R.id.rvQuestionsCenter)
        idleUntil("first page") { listed(rv).size >= 20 }
        // The first request asks for 20 rows per page.
        assertEquals("20", server.requests().first { it["action"] == "NewQATeacherList" }["pageCount"])
        // Scrolling to the 20th row makes the list fetch the next page.
        rv.scrollToPosition(19)
        // 29 rows: the 25 added plus the questions already in the pool.
        idleUntil("next page") { listed(rv).size == 29 }
        // 29 distinct ids, so no row repeats across the page boundary.
        assertEquals(29, listed(rv).toSet().size)

        center.findViewById<View>(R.id.lyQuestionsCenter_grade).performClick()
        // The grade picker opens as a popup window, and its grade list is read from the popup's
        // content view.
        val popup = shadowOf(app).latestPopupWindow.contentView
        idleUntil("grades shown") { popup.findViewById<RecyclerView>(R.id.rvView_subject2).childCount == 4 }
        popup.findViewById<RecyclerView>(R.id.rvView_subject2).getChildAt(3).performClick() // 初三
        popup.findViewById<View>(R.id.tvView_complete).performClick()
        // Choosing "初三" sends a new list request with that grade, and the list shrinks to question
        // 30004.
        idleUntil("filtered") { server.last("NewQATeacherList")?.get("grade") == "初三" && listed(rv) == listOf("30004") }
        assertEquals("初三", center.findViewById<TextView>(R.id.tvQuestionsCenter_grade).text)
    }

    @Test
    fun teachersAnswerRecord() {
        login("10001", "1")
        val center = startActivity<QuestionCenterActivity>()
        center.findViewById<View>(R.id.ivQuestionsCenter_record).performClick()
        // The record screen is built from the intent that the record icon started.
        val record = startActivity<QuestionRecordActivity>(shadowOf(center).nextStartedActivity)
        val rv = record.findViewById<RecyclerView>(R.id.rvQuestionsRecord)
        idleUntil("record listed") { rv.childCount == 2 }
        // The record's own request (50 rows); the centre's list loads may answer after it.
        assertEquals("10001", server.requests().last { it["action"] == "NewQATeacherList" && it["pageCount"] == "50" }["tId"])
        // tvLayout_integral is visible only on a row whose answer was accepted.
        val accepted = (0 until 2).map { rv.getChildAt(it).findViewById<View>(R.id.tvLayout_integral).visibility == View.VISIBLE }
        assertEquals(listOf(false, true), accepted) // 30001 open, 30003 accepted
    }

    @Test
    fun teacherAnswersWithTextAndAPhoto() {
        login("10001", "1")
        val detail = startActivity<QuestionsDetailActivity>(Intent(app, QuestionsDetailActivity::class.java).putExtra("qId", "50001"))
        idleUntil("detail shown") { detail.findViewById<TextView>(R.id.tvQuestionsDetail_content).text.isNotEmpty() }
        // Question 50001 has no answers yet, so the empty placeholder shows.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.flQuestionsDetail_empty).visibility)
        detail.findViewById<View>(R.id.lyQuestionsDetail_my).performClick()
        // The answer screen is started for a result; it is built from that intent, and its result
        // is fed back once it finishes.
        val toSubmit = shadowOf(detail).nextStartedActivityForResult
        val submit = startActivity<QuestionSubmitActivity>(toSubmit.intent)
        submit.findViewById<View>(R.id.lySubmit_img).performClick()
        // The image picker's result carries a JPEG file Uri as its data.
        shadowOf(submit).receiveResult(shadowOf(submit).nextStartedActivity, Activity.RESULT_OK, Intent().setData(jpeg()))
        submit.findViewById<EditText>(R.id.etSubmit_content).setText("先算括号里的")
        submit.findViewById<View>(R.id.tvSubmit).performClick()
        // The screen finishes once the answer has been sent.
        idleUntil("answer sent") { submit.isFinishing }

        // Feeding the result back makes the detail screen reload its answers.
        shadowOf(detail).receiveResult(toSubmit.intent, shadowOf(submit).resultCode, shadowOf(submit).resultIntent)
        val rv = detail.findViewById<RecyclerView>(R.id.rvQuestionsDetail)
        idleUntil("answer listed") { rv.childCount == 1 }
        assertEquals("先算括号里的", rv.getChildAt(0).findViewById<TextView>(R.id.tvLayout_content2).text.toString())
        // The photo went with the answer in the request's imgdata field.
        assertTrue(server.last("NewAnswerQA")!!["imgdata"]!!.isNotEmpty())
        assertEquals("已解答", detail.findViewById<TextView>(R.id.tvQuestionsDetail_state).text)
    }

    @Test
    fun studentAddsFollowUpsAndAcceptsAnAnswer() {
        login("10002", "2")
        val detail = startActivity<QuestionsDetailActivity>(Intent(app, QuestionsDetailActivity::class.java).putExtra("qId", "30001"))
        val adds = detail.findViewById<RecyclerView>(R.id.rvQuestionsDetail_add)
        // Question 30001 starts with one follow-up.
        idleUntil("detail shown") { adds.childCount == 1 }
        detail.findViewById<EditText>(R.id.etQuestionsDetail_add).setText("是减法")
        detail.findViewById<View>(R.id.tvQuestionsDetail_add).performClick()
        // The text follow-up is listed as a second row.
        idleUntil("text follow-up listed") { adds.childCount == 2 }

        detail.findViewById<View>(R.id.ivQuestionsDetail_camera).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSingle_center).performClick() // album
        // The album result's data is a JPEG Uri; the app then opens PreviewActivity with it, for a
        // result.
        shadowOf(detail).receiveResult(shadowOf(detail).nextStartedActivity, Activity.RESULT_OK, Intent().setData(jpeg()))
        val toPreview = shadowOf(detail).nextStartedActivityForResult
        val preview = startActivity<PreviewActivity>(toPreview.intent)
        idleUntil("photo shown") { preview.findViewById<android.widget.ImageView>(R.id.ivPreview_img).drawable != null }
        preview.findViewById<View>(R.id.btnPreview_done).performClick()
        // Done sends the photo as a follow-up and finishes the preview.
        idleUntil("photo follow-up sent") { preview.isFinishing }
        shadowOf(detail).receiveResult(toPreview.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        // Once the preview's result is passed back, the photo shows as a third follow-up row.
        idleUntil("photo follow-up listed") { adds.childCount == 3 }

        val answer = detail.findViewById<RecyclerView>(R.id.rvQuestionsDetail).getChildAt(0)
        // Accepting asks for confirmation, and the dialog's positive button confirms it.
        answer.findViewById<View>(R.id.tvLayout_state).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil("accepted") { server.last("NewAnswerQASel") != null }
        // Accepting sets the question's fState to "1".
        assertEquals("1", AppServer.str(server.state.table("questions").first { AppServer.str(it, "id") == "30001" }, "fState"))
        // The answering teacher, 10001, ends with 130 points.
        assertEquals("130", server.state.user("10001").integral)
    }

    @Test
    fun studentChatsWithTheAnsweringTeacher() {
        login("10002", "2")
        // IM starts logged out, so the first session click has to log in before opening the chat.
        NIMClient.setStatus(StatusCode.UNLOGIN)
        val detail = startActivity<QuestionsDetailActivity>(Intent(app, QuestionsDetailActivity::class.java).putExtra("qId", "30001"))
        val rv = detail.findViewById<RecyclerView>(R.id.rvQuestionsDetail)
        idleUntil("answer shown") { rv.childCount == 1 }
        rv.getChildAt(0).findViewById<View>(R.id.tvLayout_session).performClick()
        idleUntil("logged in to IM") { NIMClient.getStatus() == StatusCode.LOGINED }
        // The IM account saved in prefs is the user id with the "cat_" prefix.
        assertEquals("cat_10002", SPUtil[app, "user_account", ""])
        // The session opened is with the answering teacher's account.
        assertEquals("cat_10001", shadowOf(detail).nextStartedActivity.getStringExtra(SessionActivity.EXTRA_ACCOUNT))
        // Clicked a second time, now that IM is logged in.
        rv.getChildAt(0).findViewById<View>(R.id.tvLayout_session).performClick()

        var read: List<IMMessage>? = null
        // An empty message at the current time anchors a query for up to 100 messages of the P2P
        // session with the teacher.
        val anchor = MessageBuilder.createEmptyMessage("cat_10001", SessionTypeEnum.P2P, System.currentTimeMillis())
        NIMClient.getService(MsgService::class.java).queryMessageListExTime(anchor, 0, QueryDirectionEnum.QUERY_NEW, 100)
            .setCallback(object : RequestCallback<List<IMMessage>> {
                override fun onSuccess(param: List<IMMessage>?) { read = param }
                override fun onFailed(code: Int) {}
                override fun onException(exception: Throwable?) {}
            })
        idleUntil("message read back") { read != null }
        // After two clicks, the conversation holds the greeting exactly once.
        assertEquals(listOf("老师您好，有问题向您请教"), read!!.map { (it as MessageStore.Message).content })
    }

    @Test
    fun emptyAnswerOrFollowUpIsRefused() {
        login("10002", "2")
        val detail = startActivity<QuestionsDetailActivity>(Intent(app, QuestionsDetailActivity::class.java).putExtra("qId", "50001"))
        detail.findViewById<View>(R.id.tvQuestionsDetail_add).performClick()
        // A follow-up with no text and no photo is refused with a toast.
        assertEquals("请输入您想要追加的内容或者点击相机按钮追加图片", ShadowToast.getTextOfLatestToast())

        SPUtil.put(app, "app_type", "1")
        // The answer screen is opened with app type "1" and only a question id.
        val submit = startActivity<QuestionSubmitActivity>(Intent(app, QuestionSubmitActivity::class.java).putExtra("id", "50001"))
        submit.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals("请输入答案", ShadowToast.getTextOfLatestToast())
        // After the refusal the screen stays open.
        assertFalse(submit.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Half a second of main-looper time has passed, and neither an answer request nor a
        // follow-up request reached the server.
        assertNull(server.last("NewAnswerQA"))
        assertNull(server.last("QAAdd"))
    }

    /** Student asks the answering teacher over IM (追问); the teacher, logged in after, sees the red dot, opens the conversation in 学习辅导 and replies. */
    @Test
    @Config(instrumentedPackages = ["com.umeng"])
    fun studentAndTeacherChatOverIm() {
        SPUtil.put(app, "app_private_protocol", "1")
        // The student logs in through the screens and ends as IM account cat_10002.
        loginThrough("13800000002", R.id.ivLoginSelect_student, "cat_10002")
        val detail = startActivity<QuestionsDetailActivity>(Intent(app, QuestionsDetailActivity::class.java).putExtra("qId", "30001"))
        val rv = detail.findViewById<RecyclerView>(R.id.rvQuestionsDetail)
        idleUntil("answer shown") { rv.childCount == 1 }
        rv.getChildAt(0).findViewById<View>(R.id.tvLayout_session).performClick()
        // The session screen is built from the SessionActivity intent the click started; intents
        // started before it are skipped.
        val asked = Robolectric.buildActivity(SessionActivity::class.java, started(SessionActivity::class.java)).setup()
        // Each line is the adapter item's text: the sender's account, then the content.
        assertEquals(listOf("cat_10002: 老师您好，有问题向您请教"), lines(asked.get()))

        // Logging out ends the IM login, so the teacher can then log in as cat_10001.
        logout()
        val main = loginThrough("13800000001", R.id.ivLoginSelect_teacher, "cat_10001")
        // The teacher sees the unread marker for the student's message.
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.ivMain_im_red).visibility)
        main.get().findViewById<View>(R.id.lyMain_im).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the main looper has run, the recent-contacts list sits in the single child
        // fragment of GradeFragment.
        val recent = (main.get().supportFragmentManager.fragments.single { it is GradeFragment }.childFragmentManager
            .fragments.single() as RecentContactsFragment).requireView().find(ListView::class.java)!!
        assertEquals("cat_10002: 老师您好，有问题向您请教", recent.adapter.getItem(0))
        // Clicking the first row opens that conversation.
        recent.performItemClick(null, 0, 0)
        val reply = Robolectric.buildActivity(SessionActivity::class.java, started(SessionActivity::class.java)).setup()
        // The first EditText and the first Button found in the session screen are taken as the
        // input and the send button.
        reply.get().window.decorView.find(EditText::class.java)!!.setText("请把题目拍照发给我")
        reply.get().window.decorView.find(Button::class.java)!!.performClick()
        // Pausing and resuming refreshes the marker, which is gone once the conversation has been
        // opened.
        main.pause().resume()
        assertEquals(View.GONE, main.get().findViewById<View>(R.id.ivMain_im_red).visibility)

        logout()
        loginThrough("13800000002", R.id.ivLoginSelect_student, "cat_10002")
        // Resuming the student's earlier session screen shows the teacher's reply after the
        // greeting.
        asked.pause().resume()
        assertEquals(listOf("cat_10002: 老师您好，有问题向您请教", "cat_10001: 请把题目拍照发给我"), lines(asked.get()))
    }

    /** Logs in through LoginActivity and opens the MainActivity it starts, which (for a student) logs in to IM. */
    private fun loginThrough(mobile: String, role: Int, account: String): ActivityController<MainActivity> {
        // Role, next, mobile number, code request, code, confirm: the login screen's steps, in
        // order.
        val login = startActivity<LoginActivity>()
        login.findViewById<View>(role).performClick()
        login.findViewById<View>(R.id.tvLoginSelect_next).performClick()
        login.findViewById<EditText>(R.id.etLogin_mobile).setText(mobile)
        // Counted first, so the wait below ends on a new toast for the sent code and not on one
        // shown earlier.
        val toasts = ShadowToast.shownToastCount()
        login.findViewById<View>(R.id.tvLogin_get_code).performClick()
        idleUntil("code sent") { ShadowToast.shownToastCount() > toasts }
        // The code is the one the server stored for this mobile number.
        login.findViewById<EditText>(R.id.etLogin_code).setText(server.state.smsCodes[mobile])
        login.findViewById<View>(R.id.tvLogin_ok).performClick()
        var next: Intent? = null
        // Assigned inside the predicate so the loop ends holding the found intent; started
        // consumes intents as it searches.
        idleUntil("MainActivity started") { next = started(MainActivity::class.java); next != null }
        // For a teacher the IM login happens while LoginActivity is still current, so it is
        // awaited before MainActivity is built.
        if (role == R.id.ivLoginSelect_teacher) idleUntil("IM login at LoginActivity") { NIMClient.getAccount() == account }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // In both roles the IM account must match before MainActivity's controller is returned.
        idleUntil("logged in to IM as $account") { NIMClient.getAccount() == account }
        return main
    }

    /** The next activity started of [cls]; the ones started before it are passed over. */
    private fun started(cls: Class<*>): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className == cls.name }

    private fun logout() {
        val setting = startActivity<SettingActivity>()
        val exit = setting.findViewById<View>(R.id.tvSetting_exit)
        // The exit row only becomes visible after the settings screen has loaded, so it is waited
        // for before the click.
        idleUntil("the exit row") { exit.visibility == View.VISIBLE }
        exit.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Logout counts as done once the IM status reports UNLOGIN.
        idleUntil("logged out of IM") { NIMClient.getStatus() == StatusCode.UNLOGIN }
    }

    /**
     * Searches depth-first in pre-order, the view itself before each child subtree in order; the
     * first match wins, and null comes back when nothing matches.
     */
    private fun <V : View> View.find(type: Class<V>): V? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    /**
     * Each adapter item's toString, in list order.
     */
    private fun lines(session: SessionActivity): List<String> =
        session.window.decorView.find(ListView::class.java)!!.adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }

    /**
     * Logs in without any screens: user id, app type and the login flag go to prefs, and the
     * server's user row is copied into the local database.
     */
    private fun login(id: String, type: String) {
        SPUtil.put(app, "user_id", id)
        SPUtil.put(app, "app_type", type)
        SPUtil.put(app, "app_login", true)
        val u: State.User = server.state.user(id)
        runBlocking {
            // The first two User fields are left as empty strings.
            AppDatabase.getInstance(app).userDao().insert(User("", "", u.id, u.type, u.name, u.mobile, u.school, u.grade, u.subject, u.pic, u.stamp, u.integral))
        }
    }

    /**
     * The reified A lets the default intent name the activity class; setup runs create, start and
     * resume.
     */
    private inline fun <reified A : Activity> startActivity(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /**
     * Rows appear only after layout, so this waits until a view holder is bound at position i,
     * then returns its item view.
     */
    private fun row(a: Activity, rv: Int, i: Int): View {
        val list = a.findViewById<RecyclerView>(rv)
        idleUntil("row $i") { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * single() throws unless exactly one view in the tab bar holds that text.
     */
    private fun tab(a: Activity, title: String): View {
        val all = ArrayList<View>()
        a.findViewById<View>(R.id.magic_indicator_Questions).findViewsWithText(all, title, View.FIND_VIEWS_WITH_TEXT)
        return all.single()
    }

    /**
     * Reads the question id bound into each laid-out row, in screen order, through the row's data
     * binding.
     */
    private fun shown(rv: RecyclerView) = (0 until rv.childCount).map {
        (rv.getChildViewHolder(rv.getChildAt(it)) as com.vellatra.learn.adapter.QuestionAdapter.QuestionViewHolder).binding.question!!.id
    }

    /**
     * The paged list may hold null placeholders; mapNotNull keeps only the questions that have
     * loaded.
     */
    private fun listed(rv: RecyclerView): List<String> =
        (rv.adapter as androidx.paging.PagedListAdapter<*, *>).currentList.orEmpty().mapNotNull { (it as com.vellatra.learn.model.Question?)?.id }

    /**
     * Builds a pool question owned by student 10002, with a reward of 5, aState and fState "0",
     * and empty answer and follow-up lists.
     */
    private fun question(id: String, grade: String, subject: String, stamp: String) = JsonObject().apply {
        mapOf("id" to id, "uId" to "10002", "qPic" to "", "grade" to grade, "subject" to subject, "mark" to "第${id}题怎么做?",
            "kind" to "求答案", "integral" to "5", "aState" to "0", "fState" to "0", "fUId" to "", "fId" to "", "stamp" to stamp)
            .forEach { (k, v) -> addProperty(k, v) }
        add("qAAnswerList", JsonArray())
        add("qAAddList", JsonArray())
    }

    /** A small JPEG in the app's cache, as a file Uri (what an album pick or a crop hands back). */
    private fun jpeg(f: File = File(app.cacheDir, "q${System.nanoTime()}.jpg")): Uri {
        f.parentFile!!.mkdirs()
        // A 64×48 bitmap filled blue, compressed as JPEG at quality 90.
        val b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        f.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(f)
    }
}
