/*
 * Room access to the history table: both queries emit every row and re-emit after writes, while
 * the suspend methods insert or delete by primary key.
 */
package com.vellatra.learn.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.vellatra.learn.model.HistoryModel
import io.reactivex.Flowable

@Dao
interface HistoryDao {
  @Query("SELECT * FROM history")
  fun getHistoryModel2(): Flowable<List<HistoryModel?>?>?

  @Query("SELECT * FROM history")
  fun getHistoryModel(): LiveData<List<HistoryModel>>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertAll(history: List<HistoryModel?>?)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insert(history: HistoryModel?)

  @Delete
  suspend fun delete(history: HistoryModel?)

  /**
   * Rows are matched by primary key; items that have no stored row are skipped.
   */
  @Delete
  suspend fun deleteAll(history: List<HistoryModel?>?)
}
