/*
 * Room access to the user table, which is read as one observable row and written by suspend
 * insert, update and delete.
 */
package com.vellatra.learn.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.vellatra.learn.model.User

@Dao
interface UserDao {
  /**
   * A single-object LiveData receives the first row the query returns, or null while the table is
   * empty.
   */
  @Query("SELECT * FROM user")
  fun getUser(): LiveData<User>

  @Suppress("INAPPLICABLE_JVM_NAME")
  val user: LiveData<User> @JvmName("user") get() = getUser()

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insert(user: User?)

  @Update(onConflict = OnConflictStrategy.REPLACE)
  suspend fun update(user: User?)

  @Delete
  suspend fun delete(user: User?)
}
