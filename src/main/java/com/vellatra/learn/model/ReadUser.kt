/*
 * Holds five non-null strings about a user and flattens them into an Android Parcel so the object
 * can cross component boundaries; CREATOR rebuilds it through the Parcel constructor.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

data class ReadUser(
    val uId: String,
    val name: String,
    val pic: String,
    val read: String,
    val readStamp: String
) : Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel writes them, since a Parcel keeps no field
     * names and a mismatch would shift every value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uId)
        parcel.writeString(name)
        parcel.writeString(pic)
        parcel.writeString(read)
        parcel.writeString(readStamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReadUser> {
        override fun createFromParcel(parcel: Parcel): ReadUser {
            return ReadUser(parcel)
        }

        override fun newArray(size: Int): Array<ReadUser?> {
            return arrayOfNulls(size)
        }
    }
}
