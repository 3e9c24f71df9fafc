package com.vellatra.learn.ui.notify

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.server.AppServer
import com.vellatra.learn.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotifyListFragmentTest {
    private val server = AppServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun showsTheSeededMessagesOfItsKind() {
        System.setProperty("learn.server", server.baseUrl().trimEnd('/'))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.AppTheme) }
        SPUtil.put(activity, "app_type", "2")
        SPUtil.put(activity, "user_id", "10002")
        controller.setup()
        // As AllNotifyFragment builds its 班级通知 page for a logged-in student.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NotifyListFragment.newInstance("2", "班级通知")).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rvNotify)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.childCount > 0) break
            Thread.sleep(25)
        }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("期中考试安排", list.getChildAt(0).findViewById<TextView>(R.id.tvLayout_title).text.toString())
        assertEquals("班级通知", server.last("MessageList")["kind"])
        assertEquals("10002", server.last("MessageList")["uId"])
    }
}
