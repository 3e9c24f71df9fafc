package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A notice picture; pic is its address, or the encoded image when a notice is created.
 */
data class Pic(val kind: String, val pic: String) : Parcelable {
    /**
     * Reads kind, then pic, the order writeToParcel uses. Both are written non-null, so the !!
     * reads hold.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeString(pic)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pic> {
        override fun createFromParcel(parcel: Parcel): Pic {
            return Pic(parcel)
        }

        override fun newArray(size: Int): Array<Pic?> {
            return arrayOfNulls(size)
        }
    }
}
