/*
 * Tracks app usage by counting started activities. The first start records a session in shared
 * preferences, and the last stop enqueues a background worker. startUsing and that worker share
 * the report_* preference keys.
 */
package com.vellatra.learn

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.liulishuo.filedownloader.FileDownloader
import com.netease.nimlib.sdk.NIMClient
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.work.UploadTimeWorker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * NIM and FileDownloader set up once; each time the app comes to the foreground it records the
 * start time and the day count, and when it leaves UploadTimeWorker adds the span to the totals.
 */
class App : Application(), Configuration.Provider {

    /**
     * The number of activities currently between onStart and onStop. Lifecycle callbacks run on
     * the main thread, so it is updated without locking.
     */
    private var started = 0

    override fun onCreate() {
        super.onCreate()
        NIMClient.init(this)
        FileDownloader.setup(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // The post-increment compares the old value, so only the step from zero to one
                // starts a session.
                if (started++ == 0) startUsing()
            }

            override fun onActivityStopped(activity: Activity) {
                if (--started == 0) {
                    // Runs only when the count drops back to zero, once per session.
                    WorkManager.getInstance(this@App).enqueue(OneTimeWorkRequest.from(UploadTimeWorker::class.java))
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun startUsing() {
        SPUtil.put(this, "report_start_app_time", System.currentTimeMillis())
        // A new day is only noticed here, when the app comes to the foreground, with days compared
        // as yyyyMMdd text.
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        if (SPUtil.get(this, "report_last_day", "") != today) {
            SPUtil.put(this, "report_last_day", today)
            SPUtil.put(this, "report_today_app_time", 0L)
            // For example, a stored day count of 3 becomes 4, and today's usage time restarts at
            // 0.
            SPUtil.put(this, "report_day_num", SPUtil.get(this, "report_day_num", 0) + 1)
        }
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
