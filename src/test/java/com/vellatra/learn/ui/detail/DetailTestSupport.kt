package com.vellatra.learn.ui.detail

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.liulishuo.filedownloader.services.FileDownloadService
import com.vellatra.learn.R
import com.vellatra.learn.idleUntil
import com.vellatra.learn.model.Body
import com.vellatra.learn.server.AppServer
import com.vellatra.learn.utils.ZipFileUtil
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL

/** Lets real time pass with the main looper running. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    // The timeout is 5 s longer than the wait, so idleUntil fails only if the clock stalls.
    idleUntil("time", timeoutMs = ms + 5_000) { System.currentTimeMillis() >= end }
}

fun app(): Context = RuntimeEnvironment.getApplication()

fun bookDir(): File = File(app().getExternalFilesDir(null), "book")

/** A seed book as the server lists it (its url points at the server's zip). */
fun seedBook(server: AppServer, index: Int): Body = server.state.table("books")[index].let {
    // index selects a row of the server's "books" table, in table order.
    Body(AppServer.str(it, "name"), AppServer.str(it, "mark"), AppServer.str(it, "publish"), AppServer.str(it, "pic"), AppServer.str(it, "url"))
}

/** Installs a book the way DetailFragment leaves it: the server's zip unzipped into <ext>/book. */
fun installBook(body: Body) {
    val zip = File.createTempFile("book", ".zip")
    // body.url serves the book zip from the test server.
    URL(body.url).openStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
    bookDir().mkdirs()
    // A failed unzip fails the test here, not later in the screen under test.
    assertTrue(ZipFileUtil.unZipFolder(zip.path, bookDir().path))
    zip.delete()
}

/** ShadowMediaPlayer plays only sources it knows: the book's unit audio, 1 s a tap region. */
fun knowAudio(body: Body) {
    // The path must equal the one the reader passes to setDataSource, or the shadow treats the
    // source as unknown. The second MediaInfo value is the preparation delay, 0 here.
    for ((file, ms) in listOf("unit1.wav" to 3000, "unit2.wav" to 2000))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(File(bookDir(), body.name), file).path), ShadowMediaPlayer.MediaInfo(ms, 0))
}

fun detailIntent(body: Body): Intent = Intent(app(), DetailActivity::class.java).putExtra("book", body)

fun DetailActivity.nav(): NavController =
    (supportFragmentManager.findFragmentById(R.id.nav_detail_fragment) as NavHostFragment).navController

fun DetailActivity.current() =
    (supportFragmentManager.findFragmentById(R.id.nav_detail_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

/**
 * Robolectric runs no service on bindService: the real FileDownloadService is created here and its binder handed to
 * FileDownloader's bind, so downloads run in the library's own service code, in this process. Robolectric's
 * StatFs reports no free space unless told.
 */
fun bindFileDownloadService() {
    // FileDownloader binds with an intent naming this service class, so the same intent is
    // registered here.
    val cls = FileDownloadService.SeparateProcessService::class.java
    val intent = Intent(app(), cls)
    val service = Robolectric.buildService(cls, intent).create().get()
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        intent, ComponentName(app(), cls), service.onBind(intent))
    // Values are block count, free blocks and available blocks for the external files directory.
    ShadowStatFs.registerStats(app().getExternalFilesDir(null), 1000, 1000, 1000) // free space, checked before writing
}
