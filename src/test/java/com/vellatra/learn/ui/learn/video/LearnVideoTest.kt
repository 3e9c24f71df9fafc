package com.vellatra.learn.ui.learn.video

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.adapter.LearnVideo2Adapter
import com.vellatra.learn.adapter.LearnVideoAdapter
import com.vellatra.learn.idleUntil
import com.vellatra.learn.server.AppServer
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.detail.idleFor
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.convenientbanner.ConvenientBanner
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.net.ServerSocket
import java.net.URL
import java.nio.ByteBuffer

/** Robolectric's own ShadowVideoView plays nothing; this one lets the real VideoView drive a (shadow) MediaPlayer. */
@Implements(VideoView::class)
class RealVideoView : ShadowSurfaceView()

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealVideoView::class])
class LearnVideoTest : ServerTest() {
    /**
     * Pops the next intent the activity started, so each call after a click checks the intent that
     * click produced, in the order the intents were started.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

    /**
     * setup() carries the activity through create, start and resume; the "id" extra selects which
     * video the detail screen loads.
     */
    private fun detail(id: String): ActivityController<LearnVideoDetailActivity> =
        Robolectric.buildActivity(LearnVideoDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LearnVideoDetailActivity::class.java).putExtra("id", id)).setup()

    /**
     * A non-empty title is the sign that the detail request has answered and its data has been
     * bound.
     */
    private fun loaded(a: Activity) = idleUntil("video loaded") {
        a.findViewById<TextView>(R.id.tvLearnVideoDetail_title).text.isNotEmpty()
    }

    @Test
    fun videoHomeShowsBannerTopFiveAndCategoryLinks() {
        val home = Robolectric.buildActivity(LearnVideoActivity::class.java).setup().get()
        val top = home.findViewById<RecyclerView>(R.id.rvLearnVideo_like)
        val pager = home.findViewById<ConvenientBanner>(R.id.bannerLearnVideo).getChildAt(0) as RecyclerView
        // Before anything is clicked, the top list must show five rows and the banner adapter must
        // hold two entries.
        idleUntil("top five and banners") { top.childCount == 5 && pager.adapter!!.itemCount == 2 }
        // The pageCount of "5" in the last VideoList request matches the five rows checked next.
        assertEquals("5", server.last("VideoList")!!["pageCount"])
        assertEquals((301..305).map { "$it" }, (top.adapter as LearnVideoAdapter).currentList.map { it.id })
        // findViewsWithText fills the list with the row's views whose text contains the title, so
        // a non-empty list proves the first row shows it.
        assertTrue(ArrayList<View>().also { top.getChildAt(0).findViewsWithText(it, "名师微课：分数的认识", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty())
        // Position 0 of the banner opens the detail screen for video 301; onItemClick(1) is then
        // called directly for the second entry, which opens WebActivity with its url.
        pager.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        started(home).let {
            assertEquals(LearnVideoDetailActivity::class.java.name, it.component!!.className)
            assertEquals("301", it.getStringExtra("id"))
        }
        home.onItemClick(1)
        assertEquals("https://app.example/html/summer.html", started(home).also {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
        }.getStringExtra("url"))
        top.getChildAt(1).performClick()
        assertEquals("302", started(home).getStringExtra("id"))
        // Each category entry opens the list screen with its kind as the extra; the all entry and
        // the look-more link both send an empty kind.
        mapOf(R.id.lyLearnVideo_all to "", R.id.lyLearnVideo_skill to "解题技巧", R.id.lyLearnVideo_detail to "知识详解",
            R.id.lyLearnVideo_focus to "重点例题", R.id.tvLearnVideo_look_more to "").forEach { (id, kind) ->
            home.findViewById<View>(id).performClick()
            started(home).let {
                assertEquals(LearnVideoListActivity::class.java.name, it.component!!.className)
                assertEquals(kind, it.getStringExtra("kind"))
            }
        }
    }

    @Test
    fun pagesThroughOneCategory() {
        val list = Robolectric.buildActivity(LearnVideoListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LearnVideoListActivity::class.java).putExtra("kind", "知识详解"))
            .setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rvLearnVideoList)
        // Re-reads the adapter on each call; orEmpty covers the time before the first page
        // arrives, when currentList is still null.
        val items = { (rv.adapter as LearnVideo2Adapter).currentList.orEmpty() }
        // Each poll scrolls to the last row, which makes the list ask for the following page,
        // until three VideoList requests have been made.
        idleUntil("the last page asked for") {
            rv.scrollToPosition(rv.adapter!!.itemCount - 1)
            server.requests().count { it["action"] == "VideoList" } == 3
        }
        idleUntil("seven videos") { items().size == 7 }
        assertEquals("知识详解", list.findViewById<TextView>(R.id.tvLearnVideoList_title).text)
        val asked = server.requests().filter { it["action"] == "VideoList" }
        // Pages are asked for in order, 1, 2, 3, each with the same kind and a page size of 5.
        assertEquals(listOf("1", "2", "3"), asked.map { it["page"] })
        assertTrue(asked.all { it["kind"] == "知识详解" && it["pageCount"] == "5" })
        // Seven videos of this kind come back across the pages, in the server's order.
        assertEquals(listOf("301", "304", "306", "308", "310", "312", "314"), items().map { it.id })
    }

    @Test
    fun watchCountsTheViewPlaysAndShares() {
        val controller = detail("301")
        val a = controller.get()
        loaded(a)
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        assertEquals("用生活中的例子认识几分之一和几分之几", text(R.id.tvLearnVideoDetail_content))
        assertEquals("356", text(R.id.tvLearnVideoDetail_count))
        assertEquals("04-06", text(R.id.tvLearnVideoDetail_time))
        assertEquals(3, a.findViewById<android.view.ViewGroup>(R.id.flLearnVideoDetail_label).childCount)
        assertEquals("2", text(R.id.tvLearnVideoDetail_comment_count))
        // The screen showed 356 from the load; opening it then sends one view count, which raises
        // the stored clickCount to 357.
        idleUntil("view counted") { server.state.table("videos")[0]["clickCount"].asString == "357" }

        // The player gets the duration of the file the server serves (the shadow player reads no bytes).
        val url = server.baseUrl() + "video/lesson.mp4"
        val mp4 = URL(url).readBytes()
        // ISO-8859-1 maps each byte to one char, so the index of "mvhd" in the string is its byte
        // offset in the file.
        val mvhd = String(mp4, Charsets.ISO_8859_1).indexOf("mvhd")
        // In a version 0 mvhd box the timescale sits 16 bytes after the box type and the duration
        // 20 bytes after it; ByteBuffer reads big-endian, as MP4 stores them. Duration times 1000
        // over timescale gives milliseconds, e.g. 1200 units at 600 per second give 2000 ms.
        val ms = ByteBuffer.wrap(mp4).let { it.getInt(mvhd + 20) * 1000 / it.getInt(mvhd + 16) }
        // Only this URL gets media info (the duration in ms and no preparation delay); any other
        // data source gets null.
        ShadowMediaPlayer.setMediaInfoProvider { if (it == DataSource.toDataSource(url)) ShadowMediaPlayer.MediaInfo(ms, 0) else null }

        val video = a.findViewById<VideoView>(R.id.videoLearnVideoDetail)
        val start = a.findViewById<ImageView>(R.id.ivLearnVideoDetail_start)
        // The checks below expect playback once the player is prepared, so a start pressed before
        // that is kept as a request.
        start.performClick() // before the player is prepared
        // VideoView opens its player only once its surface exists, so each registered
        // SurfaceHolder callback is told the surface was created.
        shadowOf(video as android.view.SurfaceView).fakeSurfaceHolder.let { h -> h.callbacks.forEach { it.surfaceCreated(h) } }
        val seek = a.findViewById<SeekBar>(R.id.seekLearnVideoDetail)
        // Once prepared, the seek bar's max is the duration in milliseconds, 2000 for this file.
        idleUntil("prepared") { seek.max == 2000 && video.isPlaying }
        assertEquals(View.GONE, a.findViewById<View>(R.id.ivLearnVideoDetail_logo).visibility)
        idleUntil("played a little") { video.currentPosition >= 200 }
        start.performClick()
        assertFalse(video.isPlaying)
        // Paused, a drag moves the resume point: playback and the progress timer stay stopped.
        seek.progress = 1000
        // Setting progress in code reports fromUser as false, so the listener is called by hand
        // with true to act as a user drag.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 1000, true)
        idleFor(100)
        // After 100 ms the player is still paused and the bar still reads 1000, so no progress
        // update overwrote the dragged value.
        assertEquals(false to 1000, video.isPlaying to seek.progress)
        start.performClick()
        // Resuming starts from the dragged point, not from where playback was paused.
        idleUntil("resumed at 1 s") { video.isPlaying && video.currentPosition >= 1000 }
        // While playing, a drag seeks the player straight away.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 1500, true)
        idleUntil("sought to 1.5 s") { video.currentPosition >= 1500 }
        idleUntil("played to the end") { a.findViewById<View>(R.id.tvLearnVideoDetail_restart).visibility == View.VISIBLE }
        // The duration text ends with the total of 2000 ms, shown as "/00:02".
        assertTrue(text(R.id.tvLearnVideoDetail_duration).endsWith("/00:02"))

        a.findViewById<View>(R.id.ivLearnVideoDetail_full).performClick()
        // Full screen asks for landscape. The qualifier change plus configurationChange then play
        // the rotation that follows, after which the bottom bar is hidden and FLAG_FULLSCREEN is
        // set.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        assertEquals(View.GONE, a.findViewById<View>(R.id.lyLearnVideoDetail_bottom).visibility)
        assertTrue(a.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)

        a.findViewById<View>(R.id.tvLearnVideoDetail_share).performClick()
        started(a).let {
            // Share starts a chooser that wraps a send intent; its text is the share link carrying
            // this video's id.
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            val send = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("https://share.example/html/video.aspx?id=301", send.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun failedViewCountIsNoCrash() {
        // Binds port 0 to get a free port and closes it at once, so the address points at a port
        // nothing in the test listens on.
        val dead = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        // The VideoList answer carries only the first video. While answering, the handler sets the
        // learn.server property to the dead address, for the requests that follow the load.
        server.on("VideoList") { _, st ->
            System.setProperty("learn.server", dead)
            AppServer.ok("videoInfoList", JsonArray().apply { add(st.table("videos")[0]) })
        }
        val errors = mutableListOf<Throwable>()
        // RxJava hands errors it cannot deliver to a subscriber to this handler; an empty list
        // after the wait means the failed count never reached it.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            loaded(detail("301").get())
            idleFor(300)
            assertEquals(listOf<Throwable>(), errors)
        } finally {
            // Restores RxJava's default handler so later tests are not affected.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun commentWaitsForModeration() {
        // The stored user id is what the posted comment records as uId 10002.
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_id", "10002")
        val a = detail("301").get()
        loaded(a)
        val publish = a.findViewById<TextView>(R.id.tvLearnVideoDetail_publish)
        val input = a.findViewById<EditText>(R.id.etLearnVideoDetail)
        // Publish is enabled only while the input holds text, and it turns disabled again when the
        // input is cleared.
        assertFalse(publish.isEnabled)
        input.setText("分数讲得真好")
        assertTrue(publish.isEnabled)
        input.setText("")
        assertFalse(publish.isEnabled)
        input.setText("分数讲得真好")
        publish.performClick()
        idleUntil("moderation toast") { ShadowToast.getTextOfLatestToast() == "评论成功，请耐心等待筛选" }
        // A successful post clears the input.
        assertEquals("", input.text.toString())
        val stored = server.state.table("videoComments").last()
        // The new comment is stored with state "0".
        assertEquals(listOf("301", "10002", "分数讲得真好", "0"), listOf("vId", "uId", "mark", "state").map { stored[it].asString })
        val again = detail("301").get()
        loaded(again)
        // Reopening still shows the count of 2 seen before posting, so a comment with state "0" is
        // not counted yet.
        assertEquals("2", again.findViewById<TextView>(R.id.tvLearnVideoDetail_comment_count).text.toString())
    }
}
