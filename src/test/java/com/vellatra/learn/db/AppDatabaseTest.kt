/*
 * Checks the Room database under Robolectric. A stored user is read back through the LiveData
 * query, and a database file left at version 1 is opened and upgraded before the same round trip
 * runs.
 */
package com.vellatra.learn.db

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.Observer
import com.vellatra.learn.model.User
import com.vellatra.learn.resetDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun insertedUserIsReadBack() {
        val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao()
        val user = User("1", "ok", "42", "2", "Li", "13800000000", "No.1", "三年级", "数学", "p.png", "2021", "15")
        runBlocking { dao.insert(user) }

        var read: User? = null
        val live = dao.getUser()
        val observer = Observer<User> { read = it }
        live.observeForever(observer)
        // The query runs on Room's executor and posts its result to the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        while (read == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        live.removeObserver(observer)

        // ret and msg are not columns, so the row comes back with the no-arg defaults for them.
        assertEquals(user.copy(ret = "", msg = ""), read)
    }

    @Test
    fun versionOneFileIsUpgraded() {
        // Closes the singleton first, so the next getInstance opens the handwritten file rather
        // than an already open database.
        resetDatabase()
        val file = RuntimeEnvironment.getApplication().getDatabasePath("xlearn.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // A version-1 schema holding only the body table; opening it through the app's
            // database must bring it up to the current version before the user round trip can
            // pass.
            it.execSQL("CREATE TABLE body (name TEXT NOT NULL, mark TEXT NOT NULL, publish TEXT NOT NULL, pic TEXT NOT NULL, url TEXT NOT NULL, PRIMARY KEY(name))")
            it.version = 1
        }
        insertedUserIsReadBack()
        // Closes the upgraded database again so that later tests start from a fresh singleton.
        resetDatabase()
    }
}
