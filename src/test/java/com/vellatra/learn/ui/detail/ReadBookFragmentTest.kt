/*
 * Exercises the book reader end to end against the test server. It opens a seeded two-unit book
 * from DetailActivity and taps a sentence region to play its audio segment. It then toggles
 * translation, repeat-one and continuous play, jumps units from the chapter drawer, and changes
 * region display and playback speed in the settings popup. The shadowed MediaPlayer exposes its
 * state, raw position and data source, so each step idles the looper until the expected state is
 * reached.
 */
package com.vellatra.learn.ui.detail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.vellatra.learn.R
import com.vellatra.learn.ServerTest
import com.vellatra.learn.idleUntil
import com.vellatra.learn.utils.SPUtil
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.io.File

/** ShadowMediaPlayer has no playback speed; the reader's speed setting reads and writes it. */
@Implements(MediaPlayer::class)
class SpeedMediaPlayerShadow : ShadowMediaPlayer() {
    /**
     * Starts with default params; the reader's setter replaces the whole object, and the getter
     * returns it unchanged.
     */
    var params = PlaybackParams()
    @Implementation protected fun getPlaybackParams(): PlaybackParams = params
    @Implementation protected fun setPlaybackParams(p: PlaybackParams) { params = p }
}

/**
 * Classes under com.umeng are loaded through Robolectric's instrumenting class loader, and every
 * MediaPlayer created in the test uses SpeedMediaPlayerShadow.
 */
@Config(instrumentedPackages = ["com.umeng"], shadows = [SpeedMediaPlayerShadow::class])
@RunWith(RobolectricTestRunner::class)
class ReadBookFragmentTest : ServerTest() {
    @Test
    fun pagesTapRegionsPlayModesDrawerAndSettings() {
        val book = seedBook(server, 2)
        installBook(book)
        val folder = File(bookDir(), book.name)
        knowAudio(book)
        // Stored before the activity is built, so the value is already present when the reader
        // opens.
        SPUtil.put(app(), "app_high_first", "1")
        val activity = Robolectric.buildActivity(DetailActivity::class.java, detailIntent(book)).setup().get()
        activity.findViewById<View>(R.id.btnDetail_read).performClick()
        idleUntil("reader") { (activity.current() as? ReadBookFragment)?.view?.isLaidOut == true }
        val reader = activity.current() as ReadBookFragment
        val b = reader.binder
        // Two seeded units yield three pages here, and the counter reads position/total.
        assertEquals(3, b.vpReadBook.adapter?.itemCount)
        assertEquals("1/3", b.tvReadBookNum.text.toString())
        // One shadow serves the whole test, so its state and data source follow the reader's
        // single player, including after the switch to unit 2.
        val player = shadowOf(reader.player)
        idleUntil("unit 1 prepared") { player.state == State.PREPARED }

        // A tap on the first region plays its segment, 0.1 s to 0.9 s of unit1.wav, then pauses.
        tap(b.vReadBookClick, 0)
        assertEquals(0, b.vReadBookClick.showIndex)
        idleUntil("segment playing") { player.state == State.STARTED }
        assertTrue(player.currentPositionRaw >= 100)
        idleUntil("segment end") { player.state == State.PAUSED }
        // The upper bound leaves slack past the 900 ms segment end for the pause to be observed;
        // the actual position goes into the failure message.
        assertTrue(player.currentPositionRaw.toString(), player.currentPositionRaw in 800..1400)

        // Translate off and on.
        click(b.ivReadBookTranslate)
        assertFalse(b.vReadBookClick.isTranslate)
        assertEquals(color(R.color.text_gray), b.tvReadBookTranslate.currentTextColor)
        click(b.ivReadBookTranslate)
        assertTrue(b.vReadBookClick.isTranslate)
        assertEquals(color(R.color.colorAccent), b.tvReadBookTranslate.currentTextColor)

        // Repeat one: the highlighted segment starts again at each pause, so after two rounds it still plays inside it.
        click(b.ivReadBookRepeatOne)
        assertEquals(color(R.color.colorAccent), b.tvReadBookRepeatOne.currentTextColor)
        // Two seconds span more than one 0.8 s segment, so a player still started inside 100..1000
        // ms must have jumped back to the segment start.
        idleFor(2000)
        assertEquals(State.STARTED, player.state)
        assertTrue(player.currentPositionRaw in 100..1000)

        // Continuous: plays on and turns to the unit's next page, keeping the screen on.
        click(b.ivReadBookRepeat)
        assertEquals(color(R.color.colorAccent), b.tvReadBookRepeat.currentTextColor)
        assertEquals(color(R.color.text_gray), b.tvReadBookRepeatOne.currentTextColor)
        // Turning continuous play on turns repeat-one off, as its gray label shows.
        idleUntil("next page") { b.vpReadBook.currentItem == 1 }
        assertEquals("2/3", b.tvReadBookNum.text.toString())
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        click(b.ivReadBookRepeat)
        assertEquals(color(R.color.text_gray), b.tvReadBookRepeat.currentTextColor)
        // Turning continuous play off must stop playback within 300 ms.
        idleFor(300)
        assertFalse(reader.player!!.isPlaying)

        // The chapter drawer: Unit 2 opens its page; a tap there loads its audio.
        click(b.ivReadBookMenu)
        idleUntil("drawer open") { frame(activity.window.decorView); b.drawReadBook.isDrawerOpen(GravityCompat.START) }
        // The drawer holds one row per unit; the second row jumps to page 3, the first page of
        // unit 2.
        assertEquals(2, b.rvBookReadMenu.childCount)
        b.rvBookReadMenu.getChildAt(1).performClick()
        idleUntil("drawer closed") { frame(activity.window.decorView); !b.drawReadBook.isDrawerVisible(GravityCompat.START) }
        assertEquals(2, b.vpReadBook.currentItem)
        assertEquals("3/3", b.tvReadBookNum.text.toString())
        tap(b.vReadBookClick, 0)
        // The tap, not the page change, switches the player's data source to unit 2's audio file.
        idleUntil("unit 2 loaded by a tap") { player.dataSource == DataSource.toDataSource("$folder/unit2.wav") }

        // Settings: regions off (stored), speed 0.5.
        b.ivReadBookSetting.performClick()
        idleFor(100)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val layout = popup.contentView
        val region = layout.findViewById<Switch>(R.id.swLayout_qu)
        assertTrue(region.isChecked)
        region.performClick()
        // The region switch writes false under setting_show_region at once and hides the regions
        // on the view.
        assertEquals(false, SPUtil[app(), "setting_show_region", true])
        assertFalse(b.vReadBookClick.isShowRegion)
        val speed = layout.findViewById<SeekBar>(R.id.sbLayout_speed)
        // The popup content may not be laid out yet. A zero-width seek bar could not map the touch
        // to a position, so the content is first measured to the popup width.
        if (speed.width == 0) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(popup.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)
        }
        // A down and up at x = 0 set the bar to its minimum, which the player then reports as
        // speed 0.5.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, speed.height / 2f, 0))
        assertEquals(0, speed.progress)
        assertEquals(0xFFEC913E.toInt(), layout.findViewById<TextView>(R.id.tvLayout_0).currentTextColor)
        assertEquals(0.5f, reader.player!!.playbackParams.speed)

        // Continuous on the last page of the last unit: its page timer (an Rx action, whose errors go to RxJavaPlugins)
        // and the end of unit2.wav find no next unit, and the reader stays.
        val rxErrors = mutableListOf<Throwable>()
        // Catches errors the page timer's Rx action sends to the global handler, so any of them
        // fails the assertion below instead of escaping.
        RxJavaPlugins.setErrorHandler { rxErrors += it }
        idleUntil("unit 2 segment end") { player.state == State.PAUSED }
        click(b.ivReadBookRepeat)
        // With continuous play on in the last unit, playback runs to the end of unit2.wav.
        idleUntil("unit 2 played out") { player.state == State.PLAYBACK_COMPLETED }
        idleFor(300)
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), rxErrors)
        // No next unit exists, so the pager and counter stay on the last page.
        assertEquals(2, b.vpReadBook.currentItem)
        assertEquals("3/3", b.tvReadBookNum.text.toString())
    }

    /** Robolectric draws nothing by itself; the drawer slides (computeScroll of a drawn child) and the regions are laid out (onDraw) in draw. */
    private fun frame(v: View) = v.draw(Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)))

    /**
     * Draws first so the regions are laid out, then sends only a down event at the horizontal
     * centre of the given region; y depends on the view width alone.
     */
    private fun tap(v: View, region: Int) {
        frame(v)
        val y = (0.175f + 0.3f * region) * v.width * 1.35375f
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.width / 2f, y, 0))
    }

    /**
     * The click listener sits on the icon's parent, so the click is performed there.
     */
    private fun click(icon: View) = (icon.parent as View).performClick()

    private fun color(id: Int) = ContextCompat.getColor(app(), id)
}
