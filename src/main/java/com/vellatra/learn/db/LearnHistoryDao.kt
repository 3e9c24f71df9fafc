/*
 * Room access to the learn table, with whole-table streams as Flowable or LiveData and suspend
 * methods for writes.
 */
package com.vellatra.learn.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.vellatra.learn.model.LearnHistoryModel
import io.reactivex.Flowable

@Dao
interface LearnHistoryDao {
  @Query("SELECT * FROM learn")
  fun getLearnHistoryModel2(): Flowable<List<LearnHistoryModel?>?>

  @Query("SELECT * FROM learn")
  fun getLearnHistoryModel(): LiveData<List<LearnHistoryModel>>

  /**
   * With REPLACE, an item whose primary key already exists overwrites that row instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertAll(learn: List<LearnHistoryModel?>?)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insert(learn: LearnHistoryModel?)

  @Delete
  suspend fun delete(learn: LearnHistoryModel?)

  @Delete
  suspend fun deleteAll(learn: List<LearnHistoryModel?>?)
}
