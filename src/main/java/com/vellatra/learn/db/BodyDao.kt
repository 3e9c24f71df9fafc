/*
 * Reads and writes the body table through Room, either as streams that re-emit after the table
 * changes or as suspend calls that run off the main thread.
 */
package com.vellatra.learn.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.vellatra.learn.model.Body
import io.reactivex.Flowable

@Dao
interface BodyDao {
  @Query("SELECT * FROM body")
  fun getBodyModel2(): Flowable<List<Body>>

  /**
   * Property form of getBodyModel2; each read starts a new query.
   */
  @Suppress("INAPPLICABLE_JVM_NAME")
  val bodyModel2: Flowable<List<Body>> @JvmName("bodyModel2") get() = getBodyModel2()

  @Query("SELECT * FROM body")
  fun getBodyModel(): LiveData<List<Body>>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertAll(body: List<Body?>?)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insert(body: Body?)

  @Delete
  suspend fun deleteAll(body: Body?)
}
