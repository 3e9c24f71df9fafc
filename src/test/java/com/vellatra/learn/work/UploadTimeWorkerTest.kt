/*
 * Robolectric tests of how `UploadTimeWorker` keeps app-use time in `SPUtil` preferences.
 * `session` stores a start time, builds `WorkerParameters` by hand, and calls `doWork` directly.
 * It then takes the span from that start to the last-run time the worker wrote. The first test
 * checks that each span is added once to both the daily and the total counter. The second checks
 * that a stale day resets the daily counter, and that leaving `LastLearnActivity` enqueues the
 * worker under its class-name tag.
 */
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
    /** Runs the worker for a session that started [ago] ms before now and returns that span. */
    private fun session(context: Context, ago: Long): Long {
        val start = System.currentTimeMillis() - ago
        SPUtil.put(context, "report_start_app_time", start)
        val executor = Executors.newSingleThreadExecutor()
        // Run attempt 1 uses one single-thread executor for both executors, and the progress and
        // foreground updaters return futures that are never completed.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() },
            ForegroundUpdater { _, _, _ -> SettableFuture.create() },
        )
        // `doWork` runs synchronously on the test thread and must report success before the
        // counters are read.
        assertEquals(ListenableWorker.Result.success(), UploadTimeWorker(context, params).doWork())
        // Example: a session started 60,000 ms ago gives a span of at least 60,000 plus however
        // long the worker took.
        return SPUtil[context, "report_last_run_time", 0L] - start
    }

    @Test
    fun addsEachSessionOnceToTodayAndTotal() {
        val context: Context = RuntimeEnvironment.getApplication()
        SPUtil.put(context, "report_today_app_time", 5_000L)
        SPUtil.put(context, "report_all_app_time", 100_000L)
        // With spans of, say, 60,010 and 30,005, today becomes 5,000 + 90,015 = 95,015 and the
        // total becomes 100,000 + 90,015 = 190,015.
        val spans = listOf(session(context, 60_000), session(context, 30_000))
        assertEquals(5_000L + spans.sum(), SPUtil[context, "report_today_app_time", 0L])
        assertEquals(100_000L + spans.sum(), SPUtil[context, "report_all_app_time", 0L])
        // Each span must be at least the shorter "ago" of 30,000, so the last-run time was written
        // after the stored start.
        assertTrue(spans.all { it >= 30_000L })
    }

    @Test
    fun aNewDayStartsFromZeroAndLeavingEnqueuesIt() {
        val context: Context = RuntimeEnvironment.getApplication()
        // A stored day of 19700101 differs from today, so the activity treats this launch as a new
        // day.
        SPUtil.put(context, "report_last_day", "19700101")
        SPUtil.put(context, "report_today_app_time", 5_000L)
        // `setup()` drives the activity through create, start and resume, which must record a
        // fresh start time.
        val activity = Robolectric.buildActivity(LastLearnActivity::class.java).setup()
        val start = SPUtil[context, "report_start_app_time", 0L]
        assertTrue(start > 0)
        // The default of -1 tells a missing key apart from a counter actually reset to 0.
        assertEquals("a new day starts today's total from 0", 0L, SPUtil[context, "report_today_app_time", -1L])
        // Pausing and stopping the activity must enqueue exactly one work item tagged with the
        // worker's class name, as `single()` enforces.
        activity.pause().stop()
        val work = WorkManager.getInstance(context).getWorkInfosByTag(UploadTimeWorker::class.java.name).get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
    }
}
