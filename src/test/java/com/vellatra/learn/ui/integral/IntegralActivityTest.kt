/*
 * Exercises IntegralActivity against the shared test server, logged in as user 10002 by
 * IntegralTestBase. The sign-in test checks the points label before and after signing. It then
 * opens a second instance to see that the sign state read back from the server keeps the button
 * disabled. The task test removes 10002 from every class before opening the screen, checks the
 * task flags and shortcut targets, then logs in as 10001 and opens a fresh screen to check the
 * class task and the invite share. The shop test checks the preview list and the ShopList type
 * sent for it.
 */
package com.vellatra.learn.ui.integral

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J12 (sign-in, tasks, shortcuts) and the shop preview of J13, on IntegralActivity. */
@RunWith(RobolectricTestRunner::class)
class IntegralActivityTest : IntegralTestBase() {

    @Test
    fun signsInOnceADay() {
        val a = open(IntegralActivity::class.java)
        // Waits for both the points and the GetUserSign request, so the button label is read only
        // after the sign state has arrived.
        idleUntil("points and sign state") { text(a, R.id.tvIntegral_num) == "35" && server.last("GetUserSign") != null }
        assertEquals("签到", text(a, R.id.tvIntegral_sign))
        // The sign strip is expected to hold seven cells.
        assertEquals(7, a.findViewById<RecyclerView>(R.id.rvIntegral_sign).adapter!!.itemCount)

        a.findViewById<View>(R.id.tvIntegral_sign).performClick()
        // 35 + 5 = 40: signing adds five points, which is checked both on screen and in the
        // server's user record.
        idleUntil("signed, +5") { text(a, R.id.tvIntegral_num) == "40" }
        assertEquals("40", points())
        assertEquals("已签到", text(a, R.id.tvIntegral_sign))
        assertFalse(a.findViewById<View>(R.id.tvIntegral_sign).isEnabled)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog opens with the running total, one day after the first sign-in.
        assertTrue(dialog.findViewById<TextView>(R.id.tvView_content).text.startsWith("累计签到 1 天, 今日 +5 积分"))
        val strip = a.findViewById<RecyclerView>(R.id.rvIntegral_sign)
        // After one sign-in only the first cell's title is enabled.
        assertTrue(strip.getChildAt(0).findViewById<View>(R.id.tvLayout_title).isEnabled)
        assertFalse(strip.getChildAt(1).findViewById<View>(R.id.tvLayout_title).isEnabled)

        // A new activity reads the sign state again, so it must show the signed state without any
        // click.
        val again = open(IntegralActivity::class.java)
        idleUntil("already signed today") { text(again, R.id.tvIntegral_sign) == "已签到" }
        assertFalse(again.findViewById<View>(R.id.tvIntegral_sign).isEnabled)
    }

    @Test
    fun doneTasksAreDisabledAndShortcutsOpenTheirScreens() {
        // Mutates server.state under its lock, as every helper here does, before the screen
        // requests it.
        synchronized(server.state) { server.state.classes.forEach { c -> c.members.removeIf { it.uId == "10002" } } }
        val a = open(IntegralActivity::class.java)
        idleUntil("task flags") { text(a, R.id.tvIntegral_data_setting) == "已完成" }
        assertFalse(a.findViewById<View>(R.id.tvIntegral_data_setting).isEnabled)
        assertTrue(a.findViewById<View>(R.id.tvIntegral_avatar_setting).isEnabled)
        assertTrue(a.findViewById<View>(R.id.tvIntegral_create_setting).isEnabled)
        // For this student login, cardQ is shown and cardM is hidden.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cardQ).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.cardM).visibility)

        // Clicks a view and checks the class of the next started activity; each call consumes that
        // intent, so the checks do not see each other's screens.
        fun opens(id: Int, cls: String) {
            a.findViewById<View>(id).performClick()
            assertEquals(cls, shadowOf(a).nextStartedActivity.component!!.className)
        }
        opens(R.id.tvIntegral_avatar_setting, "com.vellatra.learn.ui.my.DataActivity")
        opens(R.id.tvIntegral_create_setting, "com.vellatra.learn.ui.teacher.AddClassActivity")
        opens(R.id.tvIntegral_question_setting, "com.vellatra.learn.ui.questions.QuestionCenterActivity")
        opens(R.id.tvIntegral_detail, IntegralRecordActivity::class.java.name)

        // Switching user rewrites the stored login and the Room user row, so the next screen
        // belongs to 10001.
        login("10001")
        val t = open(IntegralActivity::class.java)
        idleUntil("teacher's class task done") { text(t, R.id.tvIntegral_create_setting) == "已完成" }
        t.findViewById<View>(R.id.tvIntegral_invite_setting).performClick()
        val share = shadowOf(t).nextStartedActivity
        // The invite shortcut wraps a send intent in a chooser, and the inner intent's text
        // carries the invite link with id 10001.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("https://app.example/html/invite.aspx?id=10001",
            share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun previewsTheShopAndOpensTheFullShop() {
        val a = open(IntegralActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rvIntegral_shop)
        idleUntil("six products") { rv.adapter!!.itemCount == 6 && rv.childCount > 0 }
        // The preview requests ShopList with type 2.
        assertEquals("2", server.last("ShopList")!!["type"])
        assertTrue(rows(rv)[0].contains("学习猫定制笔记本"))
        rv.getChildAt(0).performClick()
        // Tapping the first product passes its id, 1, as the id extra.
        assertEquals(1, shadowOf(a).nextStartedActivity.getIntExtra("id", -1))
        a.findViewById<View>(R.id.tvIntegral_d_more).performClick()
        assertEquals(IntegralShopActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
