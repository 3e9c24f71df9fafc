/*
 * Wraps androidx's in-process broadcast manager in an app-wide singleton; receivers registered
 * through it get only intents sent through it within this process.
 */
package com.vellatra.learn.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * The app's local broadcasts (JPush receiver to open screens), delegating to androidx's manager.
 */
class LocalBroadcastManager private constructor(context: Context) {
    private val manager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)

    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) =
        manager.registerReceiver(receiver, filter)

    fun unregisterReceiver(receiver: BroadcastReceiver) = manager.unregisterReceiver(receiver)

    fun sendBroadcast(intent: Intent): Boolean = manager.sendBroadcast(intent)

    companion object {
        @Volatile
        private var instance: LocalBroadcastManager? = null

        // Double-checked locking: the volatile read skips the lock once the instance is built, and
        // the second check inside stops two threads from both building one; the application
        // context is kept so no Activity is held.
        fun getInstance(context: Context): LocalBroadcastManager? =
            instance ?: synchronized(this) {
                instance ?: LocalBroadcastManager(context.applicationContext).also { instance = it }
            }
    }
}
