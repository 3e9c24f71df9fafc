/*
 * Holds one book's audio listing, filled by Gson from lowercase keys such as "bookid" and
 * "itemname".
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

/**
 * bookItem keeps the per-track entries in JSON array order.
 */
data class BookAudio(
    @SerializedName("bookid") val bookId: String,
    @SerializedName("bookname") val bookName: String,
    @SerializedName("itemname") val itemName: String,
    @SerializedName("memo") val memo: String,
    @SerializedName("subtitle") val subTitle: String,
    @SerializedName("bookitem") val bookItem: List<BookItem>
)
