/*
 * Holds one poem's seven nullable text fields and passes them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must read and write the strings in the same
 * order, or fields arrive shifted.
 */
package com.vellatra.learn.ui.poetry

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class PoetryList(
    val title: String?,
    val type: String?,
    val content: String?,
    val explanation: String?,
    val appreciation: String?,
    val translation: String?,
    val author: String?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: title first, author last.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * A non-empty type gives "type/author", for example "tang" and "Li" give "tang/Li". A null or
     * empty type gives just the author, or "" when the author is null.
     */
    fun getTypeContent(): String {
        return if (!type.isNullOrEmpty()) {
            String.format("%s/%s", type, author)
        } else {
            author ?: ""
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(content)
        parcel.writeString(explanation)
        parcel.writeString(appreciation)
        parcel.writeString(translation)
        parcel.writeString(author)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Parcelable creator through the name CREATOR, so this companion keeps
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<PoetryList> {
        override fun createFromParcel(parcel: Parcel): PoetryList {
            return PoetryList(parcel)
        }

        override fun newArray(size: Int): Array<PoetryList?> {
            return arrayOfNulls(size)
        }
    }
}
