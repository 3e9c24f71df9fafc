/*
 * Runs the login screen against the test server's SMS-code flow. studentLogsIn walks through the
 * role choice, the code request and the code entry. The tests then wait for what a login leaves
 * behind: stored preferences, the started MainActivity, the IM login status and the user row in
 * Room. Requests run on real threads, so every check after a tap goes through await, which keeps
 * idling the main looper. The database singleton is reset after each test.
 */
package com.vellatra.learn.ui.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.resetDatabase
import com.vellatra.learn.server.AppServer
import com.vellatra.learn.ui.main.MainActivity
import com.vellatra.learn.utils.SPUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : ServerTest() {
    @After
    fun stop() {
        // The Room singleton outlives the test's app data; close it so later tests open a fresh database.
        resetDatabase()
    }

    /** Idles the main looper until [what] gives a value; the requests run on real background threads. */
    private fun <T> await(what: () -> T?): T {
        // Keeps the non-null result that ended the wait, so the caller gets that value rather than
        // a fresh call's result.
        var value: T? = null
        idleUntil("a value") { value = what(); value != null }
        return value!!
    }

    /** Student login: picks 学生, asks for a code for [mobile], types it in and taps login. */
    private fun studentLogsIn(mobile: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ivLoginSelect_student).performClick()
        activity.findViewById<View>(R.id.tvLoginSelect_next).performClick()
        activity.findViewById<EditText>(R.id.etLogin_mobile).setText(mobile)
        activity.findViewById<View>(R.id.tvLogin_get_code).performClick()
        // The code is read from the server only after this toast confirms it was sent.
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "验证码已发送" } }
        // The test server keeps issued codes by mobile number, so the right code is typed without
        // any real SMS.
        activity.findViewById<EditText>(R.id.etLogin_code).setText(server.state.smsCodes[mobile])
        activity.findViewById<View>(R.id.tvLogin_ok).performClick()
        return activity
    }

    @Test
    fun studentLogsInWithSmsCode() {
        val mobile = "13912345678"
        val activity = studentLogsIn(mobile)

        // takeIf turns false into null, so await keeps idling until app_login is true.
        await { true.takeIf { SPUtil[activity, "app_login", false] } }
        val next = await { shadowOf(activity).nextStartedActivity }
        // The stored user_id must be the id the server assigned to this mobile; a student login
        // stores app_type "2" and the teacher login below stores "1".
        assertEquals(server.state.users.first { it.mobile == mobile }.id, SPUtil[activity, "user_id", ""])
        assertEquals("2", SPUtil[activity, "app_type", ""])
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }

    /** A refused user-info request says so and frees the login button. */
    @Test
    fun refusedUserInfoFreesTheButton() {
        // Every UserInfo request fails, so the login cannot complete after the code check.
        server.on("UserInfo") { _, _ -> AppServer.fail("no user") }
        val activity = studentLogsIn("13912345678")
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "获取用户信息失败" } }
        assertTrue(activity.findViewById<View>(R.id.tvLogin_ok).isEnabled)
    }

    /** Teacher: a wrong number and a wrong code are refused; the right code logs in, stores the user and logs in to IM. */
    @Test
    fun teacherRefusalsThenLoginWithIm() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val mobile = "13912345679"
        // Starts from the logged-out status, so the later wait for LOGINED depends on this login.
        NIMClient.setStatus(StatusCode.UNLOGIN)
        activity.findViewById<View>(R.id.ivLoginSelect_teacher).performClick()
        activity.findViewById<View>(R.id.tvLoginSelect_next).performClick()
        val getCode = activity.findViewById<TextView>(R.id.tvLogin_get_code)
        // Ten digits are refused locally: the toast appears and no SendCode request reaches the
        // server.
        activity.findViewById<EditText>(R.id.etLogin_mobile).setText("1391234567")
        getCode.performClick()
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast())
        assertNull(server.last("SendCode"))

        activity.findViewById<EditText>(R.id.etLogin_mobile).setText(mobile)
        getCode.performClick()
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "验证码已发送" } }
        // Once a code is sent, the button is disabled and shows a countdown in seconds.
        assertFalse(getCode.isEnabled)
        assertTrue(getCode.text.toString(), getCode.text.matches(Regex("\\d+秒")))
        // A wrong code gives a failure toast and leaves app_login false.
        activity.findViewById<EditText>(R.id.etLogin_code).setText("0000")
        activity.findViewById<View>(R.id.tvLogin_ok).performClick()
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "登录失败" } }
        assertFalse(SPUtil[activity, "app_login", false])

        activity.findViewById<EditText>(R.id.etLogin_code).setText(server.state.smsCodes[mobile])
        activity.findViewById<View>(R.id.tvLogin_ok).performClick()
        assertEquals(MainActivity::class.java.name, await { shadowOf(activity).nextStartedActivity }.component?.className)
        assertEquals("1", SPUtil[activity, "app_type", ""])
        await { true.takeIf { NIMClient.getStatus() == StatusCode.LOGINED } }
        val id = SPUtil[activity, "user_id", ""]
        // Reads Room directly to confirm that the logged-in user was stored with its mobile.
        assertEquals(mobile, AppDatabase.getInstance(activity).query("SELECT mobile FROM user WHERE id = ?", arrayOf(id))
            .use { it.moveToFirst(); it.getString(0) })
    }
}
