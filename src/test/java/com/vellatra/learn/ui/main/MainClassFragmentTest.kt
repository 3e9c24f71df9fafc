/*
 * Checks the class tab fragment, hosted in a bare FragmentActivity for a logged-in user. The
 * fragment must ask ClassList with that user's id and list the returned classes, with the spinner
 * and the empty view hidden.
 */
package com.vellatra.learn.ui.main

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.texts
import com.vellatra.learn.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainClassFragmentTest : ServerTest() {
    @Test
    fun listsTheTeachersClasses() {
        val app = RuntimeEnvironment.getApplication()
        SPUtil.put(app, "user_id", "10001")
        SPUtil.put(app, "app_login", true)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before create so that the fragment's layout inflates
        // with the app's theme attributes.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.create().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MainClassFragment()).commitNow()
        controller.start().resume().visible()

        // The request runs on an Rx io thread and posts its result to the main looper.
        val rv = activity.findViewById<RecyclerView>(R.id.rvClass_manager)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s. Each pass runs 50 ms of main-looper tasks and then sleeps so the
        // background thread can answer. Both two adapter items and two laid-out rows are needed
        // before the texts are read.
        while ((rv.adapter?.itemCount ?: 0) < 2 || rv.childCount < 2) {
            assertTrue("class list did not fill", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        val texts = (0 until rv.childCount).flatMap { texts(rv.getChildAt(it)) }
        assertTrue(texts.toString(), texts.contains("三年级(1)班") && texts.contains("三年级(2)班"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pbClass).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.flClass_empty).visibility)
        assertEquals("10001", server.last("ClassList")?.get("uId"))
    }
}
