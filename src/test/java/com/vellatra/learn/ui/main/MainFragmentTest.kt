/*
 * Checks the home fragment for students (app type "2") and teachers ("1"). It covers what each
 * role sees and where the banner pages, liked products, weekly items, tool cells and buttons lead.
 * It also covers how login gates buttons and the camera-then-crop photo flow. Each test builds the
 * screen through home, which stores the role and login flag in preferences, hosts MainFragment and
 * waits until server data has filled the banner, the likes and the weekly card. opens clicks a
 * view and checks which activity was started next. pager digs the banner's inner RecyclerView out
 * for clicks and scrolling.
 */
package com.vellatra.learn.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.idleUntil
import com.vellatra.learn.texts
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.calculator.CalculatorActivity
import com.vellatra.learn.ui.dictionary.DictionaryActivity
import com.vellatra.learn.ui.integral.IntegralActivity
import com.vellatra.learn.ui.integral.IntegralShopActivity
import com.vellatra.learn.ui.learn.LearnActivity
import com.vellatra.learn.ui.learn.video.LearnVideoActivity
import com.vellatra.learn.ui.learn.video.LearnVideoDetailActivity
import com.vellatra.learn.ui.login.LoginActivity
import com.vellatra.learn.ui.main.learn.LearnLostActivity
import com.vellatra.learn.ui.my.DataActivity
import com.vellatra.learn.ui.poetry.PoetryActivity
import com.vellatra.learn.ui.questions.ImageActivity
import com.vellatra.learn.ui.questions.QuestionCenterActivity
import com.vellatra.learn.ui.questions.QuestionsActivity
import com.vellatra.learn.ui.translate.TranslateActivity
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.convenientbanner.ConvenientBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Umeng's classes carry no stack map frames; instrumenting them has ASM compute the frames.
@Config(qualifiers = "w360dp-h2000dp", instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class MainFragmentTest : ServerTest() {
    /**
     * Runs before each test, so the first weekly row always carries a picture.
     */
    @Before
    fun setUp() {
        // The weekly titles 2 and 3 show only when the top issue has a picture.
        server.state.table("weekly")[0].addProperty("pic", "https://app.example/w/5.png")
    }

    /**
     * Builds a fresh activity on every call, so one test can compare roles or login states side by
     * side. Preferences are written before the fragment is created so that its first load already
     * sees the role and the login flag.
     */
    private fun home(type: String, login: Boolean = false): FragmentActivity {
        val app = RuntimeEnvironment.getApplication()
        SPUtil.put(app, "app_type", type)
        SPUtil.put(app, "app_login", login)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.create().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MainFragment()).commitNow()
        controller.start().resume().visible()
        val learn = activity.findViewById<View>(R.id.clMain_learn)
        // Waits for three banner pages, three laid-out like rows and a filled weekly title, so
        // that tests can click without racing the server responses.
        idleUntil("home data") {
            pager(activity).adapter?.itemCount == 3 && activity.findViewById<RecyclerView>(R.id.rvMain_like).childCount == 3 &&
                learn.findViewById<TextView>(R.id.tvLayout_title).text.isNotEmpty()
        }
        return activity
    }

    /**
     * The banner's first child is its RecyclerView pager; the cast throws if the banner's layout
     * puts something else there.
     */
    private fun pager(a: FragmentActivity) = a.findViewById<ConvenientBanner>(R.id.ivMain_banner).getChildAt(0) as RecyclerView

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so successive calls each
     * check the activity started by their own click. A click that starts nothing yields null and
     * fails the assertion.
     */
    private fun opens(a: FragmentActivity, id: Int, screen: Class<*>) {
        a.findViewById<View>(id).performClick()
        assertEquals(screen.name, shadowOf(a).nextStartedActivity?.component?.className)
    }

    @Test
    fun showsTheHomeByRoleWithBannerLikesAndWeekly() {
        // Student view: the top bar is shown, the points icon is hidden and the banner is
        // auto-turning. The weekly card is filled from the issue 5 row, with titles 2 and 3 beside
        // it.
        val student = home("2")
        assertEquals(View.VISIBLE, student.findViewById<View>(R.id.clMain_top).visibility)
        assertEquals(View.GONE, student.findViewById<View>(R.id.ivMain_integral).visibility)
        assertEquals(true, student.findViewById<ConvenientBanner>(R.id.ivMain_banner).isTurning)
        val likes = student.findViewById<RecyclerView>(R.id.rvMain_like)
        assertEquals(3, likes.adapter?.itemCount)
        assertEquals("小学数学思维课", likes.getChildAt(0).findViewById<TextView>(R.id.tvLayout_title).text.toString())
        val learn = student.findViewById<View>(R.id.clMain_learn)
        assertEquals("第5期", learn.findViewById<TextView>(R.id.tvLayout_num).text.toString())
        assertEquals("如何养成预习习惯", learn.findViewById<TextView>(R.id.tvLayout_title).text.toString())
        assertEquals("04-05 08:00", learn.findViewById<TextView>(R.id.tvLayout_stamp).text.toString())
        assertEquals("错题本的正确用法", student.findViewById<TextView>(R.id.tvMain_Learn_title1).text.toString())
        assertEquals("背古诗的小窍门", student.findViewById<TextView>(R.id.tvMain_Learn_title2).text.toString())

        // A second home for a teacher, on the same server data, flips both views.
        val teacher = home("1")
        assertEquals(View.GONE, teacher.findViewById<View>(R.id.clMain_top).visibility)
        assertEquals(View.VISIBLE, teacher.findViewById<View>(R.id.ivMain_integral).visibility)
        assertEquals(View.VISIBLE, teacher.findViewById<View>(R.id.tvMain_title).visibility)
    }

    @Test
    fun bannerLikesAndWeeklyOpenTheirPages() {
        val a = home("2")
        val pager = pager(a)
        pager.getChildAt(0).performClick()
        assertEquals("https://app.example/html/spring.html", shadowOf(a).nextStartedActivity.getStringExtra("url"))
        // Page 1 is off screen until scrolled; idling the main looper lets the pager lay it out so
        // that its view holder exists.
        pager.scrollToPosition(1)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        pager.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val video = shadowOf(a).nextStartedActivity
        assertEquals(LearnVideoDetailActivity::class.java.name, video.component?.className)
        assertEquals("301", video.getStringExtra("id"))

        // Like row 1 opens its product page, with the URL carried as the url extra.
        a.findViewById<RecyclerView>(R.id.rvMain_like).getChildAt(1).performClick()
        assertEquals("https://app.example/p/2.html", shadowOf(a).nextStartedActivity.getStringExtra("url"))
        opens(a, R.id.tvLayout_lost_product, ProductActivity::class.java)

        a.findViewById<View>(R.id.tvMain_Learn_title2).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals("https://app.example/w/3.html", web.getStringExtra("url"))
        opens(a, R.id.tvLayout_lost, LearnLostActivity::class.java)
        opens(a, R.id.lyMain_book, BookListActivity::class.java)
    }

    @Test
    fun toolGridAndToolButtonsOpenTheirScreens() {
        val a = home("2")
        // Two indicator dots match the two pages of the tool grid.
        assertEquals(2, a.findViewById<ViewGroup>(R.id.lyMain_tools_point).childCount)
        val tools = a.findViewById<RecyclerView>(R.id.rvMain_tools)
        assertEquals(2, tools.adapter?.itemCount)
        val cells = mapOf("学习视频" to LearnVideoActivity::class.java, "汉语词典" to DictionaryActivity::class.java,
            "英汉翻译" to TranslateActivity::class.java, "古诗助手" to PoetryActivity::class.java,
            "学习公式" to LearnActivity::class.java, "单位换算" to CalculatorActivity::class.java)
        for (page in 0..1) {
            tools.scrollToPosition(page)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Each page holds a row of cells. A cell's first text names it and picks the expected
            // screen from the map, and cells without text are skipped.
            val row = tools.findViewHolderForAdapterPosition(page)!!.itemView.findViewById<ViewGroup>(R.id.lyLayout_main)
            for (i in 0 until row.childCount) {
                val title = texts(row.getChildAt(i)).firstOrNull() ?: continue
                row.getChildAt(i).performClick()
                // The title is the assertion message, so a failure names the cell.
                assertEquals(title, cells[title]?.name, shadowOf(a).nextStartedActivity?.component?.className)
            }
        }
        // The same screens are also reachable through the standalone buttons.
        opens(a, R.id.lyMain_video, LearnVideoActivity::class.java)
        opens(a, R.id.lyMain_formula, LearnActivity::class.java)
        opens(a, R.id.lyMain_calculator, CalculatorActivity::class.java)
        opens(a, R.id.lyMain_dictionary, DictionaryActivity::class.java)
        opens(a, R.id.lyMain_translate, TranslateActivity::class.java)
        opens(a, R.id.lyMain_poetry, PoetryActivity::class.java)
    }

    @Test
    fun loginGatedButtonsFollowLoginAndRole() {
        // As a guest, all four gated buttons lead to login instead.
        val guest = home("2")
        for (id in listOf(R.id.ivMain_student_answer, R.id.ivMain_student_take, R.id.lyMain_sign, R.id.lyMain_grade))
            opens(guest, id, LoginActivity::class.java)

        val student = home("2", login = true)
        opens(student, R.id.ivMain_student_answer, QuestionsActivity::class.java)
        opens(student, R.id.lyMain_sign, IntegralActivity::class.java)
        opens(student, R.id.lyMain_grade, DataActivity::class.java)

        // Logged-in teachers use their own answer, take and points buttons, which open different
        // screens from the student ones.
        val teacher = home("1", login = true)
        opens(teacher, R.id.ivMain_answer, QuestionCenterActivity::class.java)
        opens(teacher, R.id.ivMain_take, IntegralShopActivity::class.java)
        opens(teacher, R.id.ivMain_integral, IntegralActivity::class.java)
    }

    @Test
    fun studentPhotoGoesThroughCameraAndCropToImageActivity() {
        val a = home("2", login = true)
        // The camera is started for a result with an output URI to write to. The test returns
        // RESULT_OK with no data, since the photo goes to that URI.
        a.findViewById<View>(R.id.ivMain_student_take).performClick()
        val camera = shadowOf(a).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val shot = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null)

        // The crop request takes the shot as input and writes to a yaqi-plus-digits .jpg file
        // inside an image folder.
        val crop = shadowOf(a).nextStartedActivityForResult
        assertEquals(shot, crop.intent.data)
        val out = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertTrue(out.toString(), out.path!!.matches(Regex(".*/image/yaqi\\d+\\.jpg")))
        // The crop result carries its output URI, which reaches ImageActivity as the uri extra.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, out))

        val image = shadowOf(a).nextStartedActivityForResult
        assertEquals(ImageActivity::class.java.name, image.intent.component?.className)
        assertEquals(out, image.intent.getParcelableExtra<Uri>("uri"))
    }
}
