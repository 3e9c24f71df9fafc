/*
 * Describes one book page by name and URL, with the track info that belongs to it.
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

data class BookPage(
    @SerializedName("page_name") val name: String,
    @SerializedName("page_url") val url: String,
    @SerializedName("track_info") val trackInfo: ArrayList<TrackInfo>
)
