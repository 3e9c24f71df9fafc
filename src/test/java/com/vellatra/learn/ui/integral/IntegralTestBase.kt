/*
 * Before each test it wipes the database and logs in user 10002. It writes the login through
 * SPUtil and as a single row in the Room user table, both copied from the server's user record.
 * open builds and sets up an activity, and follow opens the screen another activity has just
 * started after checking its class. text and rows read visible texts for assertions.
 */
package com.vellatra.learn.ui.integral

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.ServerTest
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.model.User
import com.vellatra.learn.resetDatabase
import com.vellatra.learn.texts
import com.vellatra.learn.utils.SPUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Server stand-in, a logged-in user (SP and Room), and helpers to drive the real screens. */
abstract class IntegralTestBase : ServerTest() {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetDatabase()
        login("10002")
    }

    /**
     * Mirrors the server's user record locally, so the app's login matches what the server answers
     * for that id; the first two User fields are left empty.
     */
    fun login(id: String) {
        val u = server.state.user(id)
        SPUtil.put(app, "app_login", true)
        SPUtil.put(app, "user_id", id)
        SPUtil.put(app, "app_type", u.type)
        val user = User("", "", u.id, u.type, u.name, u.mobile, u.school, u.grade, u.subject, u.pic, u.stamp, u.integral)
        val db = AppDatabase.getInstance(app)
        // Clears the table first, so only one user row exists after switching users.
        db.openHelper.writableDatabase.execSQL("DELETE FROM user")
        runBlocking { db.userDao().insert(user) }
    }

    /**
     * Reads the points from the server state under its lock, so a concurrent update is not
     * half-seen.
     */
    fun points(id: String = "10002") = synchronized(server.state) { server.state.user(id).integral }

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The screen an activity started last, opened from the intent it was given. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        // nextStartedActivity consumes the intent, so each started screen can be followed only
        // once.
        assertTrue("expected ${cls.simpleName}, got ${next?.component}", next?.component?.className == cls.name)
        return open(cls, next)
    }

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Returns one list of texts per child, in child order; only rows currently laid out are
     * included.
     */
    fun rows(rv: RecyclerView) = (0 until rv.childCount).map { texts(rv.getChildAt(it)) }
}
