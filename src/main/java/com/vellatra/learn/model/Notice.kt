/*
 * Makes a class notice a Parcelable so it can travel in intents. Seven strings, then the picture
 * and reader lists, then image and state are written in that order, and the Parcel constructor
 * reads them back through CREATOR. Any change of fields needs the same change in both places, at
 * the same position.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One class notice of noticeList; an empty id marks the help row.
 */
data class Notice(
    val id: String,
    val u_id: String,
    val title: String,
    val content: String,
    val name: String,
    val pic: String,
    val stamp: String,
    val pics: ArrayList<Pic>,
    val reads: ArrayList<ReadUser>,
    val image: String,
    val state: String
) : Parcelable {
    /**
     * Passing Pic names its companion, which is its Parcelable.Creator; a missing list or string
     * fails at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(Pic)!!,
        parcel.createTypedArrayList(ReadUser)!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(u_id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(name)
        parcel.writeString(pic)
        parcel.writeString(stamp)
        // writeTypedList writes a count and then each element, which createTypedArrayList reads
        // back in the constructor.
        parcel.writeTypedList(pics)
        parcel.writeTypedList(reads)
        parcel.writeString(image)
        parcel.writeString(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Notice> {
        override fun createFromParcel(parcel: Parcel): Notice {
            return Notice(parcel)
        }

        override fun newArray(size: Int): Array<Notice?> {
            return arrayOfNulls(size)
        }
    }
}
