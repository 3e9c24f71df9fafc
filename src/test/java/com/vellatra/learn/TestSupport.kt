package com.vellatra.learn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.server.AppServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Idles the main looper in step with real time until [done] holds, for at most [timeoutMs]
 *  (network, downloads, Rx timers and Room run on real threads); [state] describes a timeout. */
fun idleUntil(what: String, state: () -> Any? = { null }, timeoutMs: Long = 10_000, done: () -> Boolean) {
    // The timeout counts real time, not looper time.
    val deadline = System.currentTimeMillis() + timeoutMs
    var last = System.currentTimeMillis()
    // done is checked before the first sleep, so a condition that already holds returns at once.
    while (!done()) {
        assertTrue("$what did not happen: ${state()}", System.currentTimeMillis() < deadline)
        Thread.sleep(10)
        val now = System.currentTimeMillis()
        // Advances the paused looper by the real time elapsed since the last step; for example, a
        // 10ms sleep idles about 10ms, so posted delays fire on schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
        last = now
    }
}

/** Every text shown under [v], depth first. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Closes and drops the Room singleton (a static field), so the next test opens a fresh database. */
fun resetDatabase() = AppDatabase::class.java.getDeclaredField("instance").run {
    // The field is looked up by the name "instance"; renaming it in AppDatabase makes this throw
    // NoSuchFieldException.
    isAccessible = true
    (get(null) as AppDatabase?)?.close()
    set(null, null)
}

/** Starts the server stand-in before each test and points the base-URL setting at it; stops it after. */
open class ServerTest {
    lateinit var server: AppServer

    @Before
    fun startServer() {
        server = AppServer.start()
        // trimEnd lets callers append paths that start with "/" without doubling the slash.
        System.setProperty("learn.server", server.baseUrl().trimEnd('/'))
    }

    @After
    fun stopServer() {
        // Cleared before the server stops, so nothing later reads a URL that no longer answers.
        System.clearProperty("learn.server")
        server.stop()
    }
}
