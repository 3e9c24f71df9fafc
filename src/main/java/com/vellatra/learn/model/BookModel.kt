/*
 * Pairs a book's audio listing with its list of pages.
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

data class BookModel(
    @SerializedName("bookaudio") val audio: BookAudio,
    @SerializedName("bookpage") val pages: List<BookPage>
)
