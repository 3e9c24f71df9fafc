package com.vellatra.learn.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A translation kept in table history; "0" marks an absent value.
 */
@Entity(tableName = "history")
data class HistoryModel(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val title: String,
    val content: String,
    @ColumnInfo(name = "fromWord") val from: String,
    @ColumnInfo(name = "toWord") val to: String,
    val ukPhonetic: String,
    val usPhonetic: String,
    val phonetic: String,
    val explains: String,
    val web: String,
    val deeplink: String,
    val dictDeeplink: String,
    val speakUrl: String,
    @ColumnInfo(name = "UKSpeakUrl") val ukSpeakUrl: String,
    @ColumnInfo(name = "USSpeakUrl") val usSpeakUrl: String,
    val resultSpeakUrl: String,
    val le: String,
    val stamp: Long = 0
)
