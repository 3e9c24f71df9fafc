/*
 * Carries a shop product or exchange record between screens as a Parcelable. writeToParcel puts
 * the five fields out in declaration order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A product of the points shop (shopList) or an exchange record (shopExchangeList).
 */
data class IntegralShop(
    val id: Int,
    val pic: String,
    val title: String,
    val integral: Int,
    val count: String
) : Parcelable {
    /**
     * Reads must match writeToParcel field for field; a null string fails at the !! here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(pic)
        parcel.writeString(title)
        parcel.writeInt(integral)
        parcel.writeString(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntegralShop> {
        override fun createFromParcel(parcel: Parcel): IntegralShop {
            return IntegralShop(parcel)
        }

        override fun newArray(size: Int): Array<IntegralShop?> {
            return arrayOfNulls(size)
        }
    }
}
