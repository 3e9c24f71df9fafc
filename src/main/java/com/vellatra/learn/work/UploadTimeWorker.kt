package com.vellatra.learn.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.vellatra.learn.utils.SPUtil

class UploadTimeWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : Worker(appContext, workerParameters) {
    override fun doWork(): Result {
        val thisTimeStamp = System.currentTimeMillis()
        SPUtil.put(applicationContext, "report_last_run_time", thisTimeStamp)
        val startAppTime = SPUtil.get(
            applicationContext,
            "report_start_app_time",
            0L,
        ) as Long
        val todayAppTime = SPUtil.get(
            applicationContext,
            "report_today_app_time",
            0L,
        ) as Long
        val allAppTime = SPUtil.get(
            applicationContext,
            "report_all_app_time",
            0L,
        ) as Long
        // Adds this session's span, the time since report_start_app_time, to today's stored total
        // and to the all-time total, e.g. 5000 stored today plus a 3000 session gives 8000 today
        // and 3000 more in all; a zero start time counts the whole epoch.
        val sessionTime = thisTimeStamp - startAppTime
        val increaseTime = todayAppTime + sessionTime
        val map = hashMapOf(
            "report_all_app_time" to allAppTime + sessionTime,
            "report_today_app_time" to increaseTime,
        )
        // Written with commit so the result decides success; the "share_data" file must be the one
        // SPUtil reads or the totals diverge.
        val sp = applicationContext.getSharedPreferences("share_data", Context.MODE_PRIVATE)
        val editor = sp.edit()
        for (item in map) {
            editor.putLong(item.key, item.value)
        }
        return if (editor.commit()) {
            Result.success()
        } else {
            Result.failure()
        }
    }
}
