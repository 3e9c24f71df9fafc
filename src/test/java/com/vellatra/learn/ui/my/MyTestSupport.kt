package com.vellatra.learn.ui.my

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.vellatra.learn.ServerTest
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.model.User
import com.vellatra.learn.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The server stand-in (ServerTest), a logged-in user in SP, an empty Room, and bounded waiting for network threads. */
open class MyTestSupport : ServerTest() {
    /**
     * Read on each use, so every test gets the Application that Robolectric built for that test.
     */
    val app get() = RuntimeEnvironment.getApplication()
    private val launched = mutableListOf<ActivityController<*>>()

    fun start(userId: String = "10002", type: String = "2") {
        SPUtil.put(app, "app_login", true)
        SPUtil.put(app, "user_id", userId)
        SPUtil.put(app, "app_type", type)
        // Room rejects clearAllTables on the main thread, so it runs on its own thread. join()
        // makes sure the tables are empty before the test goes on.
        Thread { AppDatabase.getInstance(app).clearAllTables() }.apply { start(); join() }
    }

    /** Also destroys the launched activities (the night-mode switch recreates every live one) and Glide (it keeps the first test's cache dir); ServerTest stops the server after. */
    fun stop() {
        // runCatching keeps one activity that fails to tear down from stopping the rest and
        // Glide.tearDown.
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        com.bumptech.glide.Glide.tearDown()
    }

    /** Waits until the Room user satisfies [check], and returns it. */
    fun roomUser(check: (User?) -> Boolean): User? {
        var user: User? = null
        val live = AppDatabase.getInstance(app).userDao().getUser()
        val observer = Observer<User> { user = it }
        live.observeForever(observer)
        idleUntil("the Room user") { check(user) }
        // The observer is removed before returning, so the LiveData no longer writes into the
        // local once the caller has it.
        live.removeObserver(observer)
        return user
    }

    /**
     * Every controller is recorded, so stop() can destroy it even when the test never does.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { launched += it }.setup().get()

    /** Launches the activity [from] started for a result, lets [act] work on it, and hands its result back to [from]. */
    fun <T : Activity> throughResult(from: Activity, cls: Class<T>, act: (T) -> Unit) {
        // nextStartedActivityForResult consumes the entry, so a second call sees the following
        // start, not this one.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component?.className)
        val next = launch(cls, started.intent)
        act(next)
        // The result is handed back only after the activity has finished, as a real return would
        // do.
        assertTrue(next.isFinishing)
        shadowOf(from).receiveResult(started.intent, shadowOf(next).resultCode, shadowOf(next).resultIntent)
    }
}
