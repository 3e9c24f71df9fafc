/*
 * Drives PushMessageReceiver's callbacks directly under Robolectric and checks their effects. A
 * custom message posts a notification that opens MainActivity, and an arrived notification makes
 * the app ask the server for NewRedTips again. An opened notification starts the screen matching
 * its kind, with kind, type and qId extras. Registration stores its id in preferences.
 */
package com.vellatra.learn.jpush

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.main.MainActivity
import com.vellatra.learn.ui.my.MyTestSupport
import com.vellatra.learn.ui.questions.QuestionsDetailActivity
import com.vellatra.learn.ui.teacher.ClassActivity
import com.vellatra.learn.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(instrumentedPackages = ["com.umeng"])
@RunWith(RobolectricTestRunner::class)
class PushMessageReceiverTest : MyTestSupport() {
    private val receiver = PushMessageReceiver()

    @Before fun setUp() = start()
    @After fun tearDown() = stop()

    @Test
    fun customMessageNotifiesAndArrivalRefreshesMainActivity() {
        SPUtil.put(app, "app_private_protocol", "1")
        launch(MainActivity::class.java)
        // Waits for MainActivity's first NewRedTips request, so the later count starts from a
        // settled baseline.
        idleUntil("NewRedTips") { server.last("NewRedTips") != null }
        receiver.onMessage(app, CustomMessage("明天上午停课", "{\"kind\":\"发布通知\"}"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification may be posted later, so the looper is idled until it appears.
        idleUntil("the notification") { notifications.size() == 1 }
        // The receiver posts under id 123; title, text and the PendingIntent's target are all read
        // from that notification.
        val extras = notifications.getNotification(123).extras
        assertEquals("学习猫", extras.getString(Notification.EXTRA_TITLE))
        assertEquals("明天上午停课", extras.getString(Notification.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name,
            shadowOf(notifications.getNotification(123).contentIntent).savedIntent.component?.className)
        // Earlier requests are counted, so only a request made after the arrival can end the wait.
        val asked = server.requests().count { it["action"] == "NewRedTips" }
        receiver.onNotifyMessageArrived(app, NotificationMessage("{\"kind\":\"发布通知\",\"id\":\"30001\"}"))
        idleUntil("NewRedTips again") { server.requests().count { it["action"] == "NewRedTips" } > asked }
    }

    @Test
    fun openedNotificationStartsTheScreenOfItsKind() {
        // Each pair maps a kind to the expected screen and the expected kind, type and qId extras.
        for ((cls, extras) in listOf(ClassActivity::class.java to listOf("发布问卷", "detail", "40001"),
                QuestionsDetailActivity::class.java to listOf("答疑解答", "push", "50001"))) {
            receiver.onNotifyMessageOpened(app, NotificationMessage("{\"kind\":\"${extras[0]}\",\"id\":\"${extras[2]}\"}"))
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(cls.name, intent.component?.className)
            assertEquals(extras, listOf("kind", "type", "qId").map { intent.getStringExtra(it) })
            // The activity is started from a receiver's Context rather than an activity, so the
            // intent needs NEW_TASK.
            assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
    }

    @Test
    fun registerStoresTheRegistrationId() {
        receiver.onRegister(app, "1a0018970a9bd3c2")
        assertEquals("1a0018970a9bd3c2", SPUtil[app, "app_registrationID", ""])
    }
}
