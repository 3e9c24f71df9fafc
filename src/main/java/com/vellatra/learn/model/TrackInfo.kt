package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

/**
 * 针对需要进行跟唱的歌曲信息
 */
data class TrackInfo(
    @SerializedName("mp3name")val name: String,
    @SerializedName("mp3url")val url: String,
    @SerializedName("mp3url_hiq")val hiq: String,
    @SerializedName("track_auend")val end: String,
    @SerializedName("track_austart")val start: String,
    @SerializedName("track_bottom")val bottom: String,
    @SerializedName("track_genre")val genre: String,
    @SerializedName("track_id")val id: Int,
    @SerializedName("track_left")val left: String,
    @SerializedName("track_right")val right: String,
    @SerializedName("track_top")val top: String,
    @SerializedName("track_txt")val txt: String
)
