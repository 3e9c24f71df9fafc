/*
 * Opens one Room database per process that holds five entity tables, and upgrades older files step
 * by step to version 5. getInstance builds the database lazily under a lock and caches it.
 * buildDatabase registers four migrations that Room chains in order, so a file at version 3 runs
 * 3→4 and then 4→5. On a fresh install the tables are created straight from the entities, and no
 * migration runs.
 */
package com.vellatra.learn.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.vellatra.learn.model.Body
import com.vellatra.learn.model.DictionaryModel
import com.vellatra.learn.model.HistoryModel
import com.vellatra.learn.model.LearnHistoryModel
import com.vellatra.learn.model.User

/**
 * Raising the version needs a matching Migration below; if there is no path from the file's
 * version, Room throws when the database is first opened.
 */
@Database(
  entities = [HistoryModel::class,
    Body::class,
    DictionaryModel::class,
    User::class,
    LearnHistoryModel::class],
  version = 5,
  exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

  abstract fun historyDao(): HistoryDao

  abstract fun bodyDao(): BodyDao

  abstract fun dictionaryDao(): DictionaryDao

  abstract fun userDao(): UserDao

  abstract fun learnDao(): LearnHistoryDao

  companion object {
    /**
     * Volatile makes a stored instance visible to other threads without their taking the lock.
     */
    @Volatile
    private var instance: AppDatabase? = null

    /**
     * The first check skips the lock once the database is built; the second check, inside the
     * lock, stops two racing callers from each building one. Only the first caller's context is
     * used.
     */
    fun getInstance(context: Context): AppDatabase {
      return instance ?: synchronized(this) {
        instance ?: buildDatabase(context).also { instance = it }
      }
    }

    private fun buildDatabase(context: Context): AppDatabase {
      return Room.databaseBuilder(context, AppDatabase::class.java, "xlearn.db")
        .addMigrations(
          MIGRATION_1_2,
          MIGRATION_2_3,
          MIGRATION_3_4,
          MIGRATION_4_5
        )
        .build()

    }

    /**
     * Adds the user table with a text primary key; these columns must match the User entity,
     * because Room checks the schema after migrating.
     */
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE user " +
          "(id TEXT NOT NULL, type TEXT NOT NULL, name TEXT NOT NULL, mobile TEXT NOT NULL, school TEXT NOT NULL, grade TEXT NOT NULL, " +
          "subject TEXT NOT NULL, pic TEXT NOT NULL, stamp TEXT NOT NULL, PRIMARY KEY(id))")
      }
    }

    /**
     * IF NOT EXISTS keeps this step from failing when a table of that name is already present.
     */
    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // history table
        database.execSQL("CREATE TABLE IF NOT EXISTS 'history' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                + "'stamp' INTEGER NOT NULL DEFAULT 0, "
                + "'content' TEXT NOT NULL DEFAULT '0', "
                + "'title' TEXT NOT NULL DEFAULT '0', "
                + "'fromWord' TEXT NOT NULL DEFAULT '0', "
                + "'toWord' TEXT NOT NULL DEFAULT '0', "
                + "'ukPhonetic' TEXT NOT NULL DEFAULT '0', "
                + "'usPhonetic' TEXT NOT NULL DEFAULT '0', "
                + "'phonetic' TEXT NOT NULL DEFAULT '0', "
                + "'explains' TEXT NOT NULL DEFAULT '0', "
                + "'web' TEXT NOT NULL DEFAULT '0')")
        // dictionary table
        database.execSQL("CREATE TABLE IF NOT EXISTS 'dictionary' ('d_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                + "'dId' TEXT NOT NULL DEFAULT '0', "
                + "'zi' TEXT NOT NULL DEFAULT '0', "
                + "'py' TEXT NOT NULL DEFAULT '0', "
                + "'wu' TEXT NOT NULL DEFAULT '0', "
                + "'pin' TEXT NOT NULL DEFAULT '0', "
                + "'bu' TEXT NOT NULL DEFAULT '0', "
                + "'num' TEXT NOT NULL DEFAULT '0')")
        // learn table
        database.execSQL("CREATE TABLE IF NOT EXISTS 'learn' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, "
                + "'time' INTEGER NOT NULL DEFAULT '0', "
                + "'title' TEXT NOT NULL DEFAULT '0')")
      }
    }

    private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite only accepts an added NOT NULL column when it has a default, so existing rows get
        // '0'.
        database.execSQL("ALTER TABLE history ADD COLUMN deeplink TEXT NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE history ADD COLUMN dictDeeplink TEXT NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE history ADD COLUMN speakUrl TEXT NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE history ADD COLUMN UKSpeakUrl TEXT NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE history ADD COLUMN USSpeakUrl TEXT NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE history ADD COLUMN resultSpeakUrl TEXT NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE history ADD COLUMN le TEXT NOT NULL DEFAULT '0'")
      }
    }

    private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // Existing user rows receive '0' in the new integral column.
        database.execSQL("ALTER TABLE user ADD COLUMN integral TEXT NOT NULL DEFAULT '0'")
      }
    }
  }
}
