package com.vellatra.learn.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A searched formula kept in table learn.
 */
@Entity(tableName = "learn")
data class LearnHistoryModel(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val time: Int,
    val title: String
)
