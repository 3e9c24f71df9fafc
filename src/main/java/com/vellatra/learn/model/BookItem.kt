/*
 * Describes one audio track: its mp3 links, its duration and the page indexes it covers.
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin default arguments, so missing page, title or unit keys leave 0 or null, not
 * these defaults.
 */
data class BookItem(
    @SerializedName("clickread") val clickRead: Boolean,
    val duration: String,
    @SerializedName("mp3name") val name: String,
    @SerializedName("mp3url") val url: String,
    @SerializedName("mp3url_hiq") val hiq: String,
    @SerializedName("page") val page: Int = 0,
    @SerializedName("pageindex") val pageIndex: List<Int>,
    @SerializedName("title") val title: String = "",
    @SerializedName("unit") val unit: String = ""
)
