/*
 * Room access to the dictionary table: both queries return the whole table and re-emit when it
 * changes, and the writes are suspend calls.
 */
package com.vellatra.learn.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.vellatra.learn.model.DictionaryModel
import io.reactivex.Flowable

@Dao
interface DictionaryDao {
  @Query("SELECT * FROM dictionary")
  fun getDictionaryModel2(): Flowable<List<DictionaryModel?>?>

  @Query("SELECT * FROM dictionary")
  fun getDictionaryModel(): LiveData<List<DictionaryModel?>?>

  /**
   * REPLACE deletes any row with the same primary key and inserts the new one, so re-inserting an
   * item overwrites the stored row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertAll(dictionary: List<DictionaryModel?>?)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insert(dictionary: DictionaryModel?)

  @Delete
  suspend fun delete(dictionary: DictionaryModel?)

  @Delete
  suspend fun deleteAll(dictionary: List<DictionaryModel?>?)
}
