/*
 * Drives TranslateActivity under Robolectric: lookups in both directions, history kept in the Room
 * database without duplicates, reopening a history row, clearing history after confirmation, and
 * pronunciation through the activity's MediaPlayer. setUp resets the database and gives every
 * media source a fixed duration so ShadowMediaPlayer can play it. lookup() types a word and fires
 * the search action; lookupAndStore() also waits for the history row count and closes the result.
 * storedTitles() reads the history table directly, so the history tests check storage and not only
 * the list.
 */
package com.vellatra.learn.ui.translate

import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.resetDatabase
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class TranslateActivityTest {
    private lateinit var activity: TranslateActivity

    @Before
    fun setUp() {
        // A fresh database per test: AppDatabase keeps its instance in a static field.
        resetDatabase()
        // MediaInfo(1000, 0) gives every source a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first lookup.
        activity = Robolectric.buildActivity(TranslateActivity::class.java).setup().get()
    }

    private fun <T : View> v(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private val history get() = v<RecyclerView>(R.id.rvTranslate_history)
    private val content get() = v<View>(R.id.clTranslate_content)

    private fun lookup(word: String) {
        v<EditText>(R.id.etTranslate_content).setText(word)
        // IME_ACTION_SEARCH triggers the lookup the way the keyboard's search key would.
        v<EditText>(R.id.etTranslate_content).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun lookupAndStore(word: String, rows: Int) {
        lookup(word)
        // The rows argument is the expected history count after this word, so a duplicate word
        // passes the count it already had.
        idleUntil("$word in history") { history.adapter!!.itemCount == rows }
        v<View>(R.id.ivTranslate_close).performClick()
        // Advancing the looper 100 ms runs work the close scheduled shortly ahead before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun storedTitles(): List<String> =
        AppDatabase.getInstance(activity).query("SELECT title FROM history", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    private val player get() =
        TranslateActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(activity) as MediaPlayer

    @Test
    fun translatesBothDirectionsWithPhoneticsAndExplanations() {
        lookup("apple")
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals("苹果", text(R.id.tvTranslate_result))
        assertEquals("英/ˈæpl/", text(R.id.tvTranslate_uk))
        // Each explanation line ends with a newline, including the last.
        assertEquals("n. 苹果\nn. 苹果树\n", text(R.id.tvTranslate_ex))
        assertEquals("苹果; 苹果公司; ", text(R.id.tvTranslate_web_text))
        // The pinyin icon only shows for Chinese input, as the second lookup confirms.
        assertEquals(View.GONE, v<View>(R.id.ivTranslate_py).visibility)

        v<View>(R.id.ivTranslate_close).performClick()
        // The transform button swaps the source and target languages shown.
        v<View>(R.id.lyTranslate_transform).performClick()
        assertEquals("中文", text(R.id.tvTranslate_from))
        assertEquals("英文", text(R.id.tvTranslate_to))
        lookup("学校")
        assertEquals("school", text(R.id.tvTranslate_result))
        assertEquals("xué xiào", text(R.id.tvTranslate_py))
        assertEquals(View.VISIBLE, v<View>(R.id.ivTranslate_py).visibility)
        assertEquals("school\n", text(R.id.tvTranslate_ex))
    }

    @Test
    fun historyIsStoredInRoomWithoutDuplicates() {
        lookupAndStore("cat", 1)
        // Looking up cat again must not add a second row; book then brings the history to two rows
        // and two stored titles.
        lookup("cat")
        v<View>(R.id.ivTranslate_close).performClick()
        lookupAndStore("book", 2)
        // Sorted because the storage order is not part of what is checked.
        assertEquals(listOf("book", "cat"), storedTitles().sorted())
    }

    @Test
    fun historyRowIsShownAgain() {
        lookupAndStore("water", 1)
        // The result panel is closed after storing, so it is hidden until a history row is tapped.
        assertEquals(View.GONE, content.visibility)
        history.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals("water", text(R.id.tvTranslate_query))
        assertEquals("水", text(R.id.tvTranslate_result))
        assertEquals("美/ˈwɔːtər/", text(R.id.tvTranslate_us))
        assertEquals("n. 水\nv. 浇水\n", text(R.id.tvTranslate_ex))
    }

    @Test
    fun deleteAllAfterConfirmation() {
        lookupAndStore("dog", 1)
        v<View>(R.id.ivTranslate_setting).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming the settings dialog deletes every history row, both in the list and in the
        // table.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("history emptied") { history.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, v<View>(R.id.flTranslate_empty).visibility)
        assertEquals(emptyList<String>(), storedTitles())
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pronunciationHandsItsUrlToTheMediaPlayer() {
        lookup("apple")
        // The British pronunciation tile hands the lookup's audio URL to the player and starts it.
        v<View>(R.id.lyTranslate_uk).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DataSource.toDataSource("https://voice.example/en-GB/apple.mp3"), shadowOf(player).dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
    }

    @Test
    fun lookupOrHistoryEntryWithoutUrlPlaysNothing() {
        // This word has no pronunciation URL, so the tap sets no data source, both after a fresh
        // lookup and after reopening it from history.
        lookup("dog")
        v<View>(R.id.lyTranslate_us).performClick()
        assertNull(shadowOf(player).dataSource)
        lookupAndStore("dog", 1)
        history.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("dog", text(R.id.tvTranslate_query))
        v<View>(R.id.lyTranslate_us).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(player).dataSource)
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).state)
    }

    @Test
    fun unknownInputShowsTheError() {
        lookup("zzz")
        // An unknown word shows the lookup's error code in a toast and leaves the result panel
        // hidden.
        assertEquals("查询错误: NOT_FOUND", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, content.visibility)
    }
}
