/*
 * Builds and posts notifications on one channel, which the constructor creates on Android 8 and
 * later; callers build with getPrimaryNotification, may adjust the builder, then post it with
 * notify.
 */
package com.vellatra.learn.jpush

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.vellatra.learn.ui.main.MainActivity

/**
 * Posts the JPush custom messages as notifications on the app's own channel; a tap opens the app.
 */
class JPushNotification(private val context: Context) {

    init {
        // Channels exist only from Android 8; creating one again with an existing id does not
        // reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    /**
     * Every notification uses request code 0 and the same intent, so they share one PendingIntent
     * that opens MainActivity; setAutoCancel removes a notification once it is tapped.
     */
    fun getPrimaryNotification(title: String, body: String?): NotificationCompat.Builder =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0,
                Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE))

    /**
     * Posting with an id that is already shown replaces that notification.
     */
    fun notify(id: Int, builder: NotificationCompat.Builder) {
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "jpush_primary"
    }
}
