package com.vellatra.learn.work

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.vellatra.learn.ui.notify.LastLearnActivity
import com.vellatra.learn.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class UploadTimeWorkerTest {
    @Test
    fun addsSessionTimeToTodayAndTotal() {
        val context: Context = RuntimeEnvironment.getApplication()
        val start = System.currentTimeMillis() - 60_000
        SPUtil.put(context, "report_start_app_time", start)
        SPUtil.put(context, "report_today_app_time", 5_000L)
        SPUtil.put(context, "report_all_app_time", 100_000L)
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() },
        )

        val result = UploadTimeWorker(context, params).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        val lastRun = SPUtil[context, "report_last_run_time", 0L]
        val today = SPUtil[context, "report_today_app_time", 0L]
        assertEquals(5_000L + lastRun - start, today)
        assertEquals(100_000L + today, SPUtil[context, "report_all_app_time", 0L])
        assertTrue(today >= 65_000L)
    }

    @Test
    fun leavingTheAppEnqueuesIt() {
        val context: Context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LastLearnActivity::class.java).setup()
        val start = SPUtil[context, "report_start_app_time", 0L]
        assertTrue(start > 0)
        activity.pause().stop()
        val work = WorkManager.getInstance(context).getWorkInfosByTag(UploadTimeWorker::class.java.name).get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
    }
}
