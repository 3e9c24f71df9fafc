/*
 * Holds a mutable record of flag strings and a list of option strings that can be written to and
 * rebuilt from a Parcel; onVisible maps two booleans to a View visibility constant.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable
import android.view.View

data class Topic(
    var kind: String = "1", var oTitle: String = "",
    var option: ArrayList<String> = ArrayList(), var need: String = "0",
    var multi: String = "0", var other: String = "0"
) : Parcelable {
    /**
     * Must mirror writeToParcel's order, with the list read third through createStringArrayList; a
     * mismatch would misassign every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeString(oTitle)
        parcel.writeStringList(option)
        parcel.writeString(need)
        parcel.writeString(multi)
        parcel.writeString(other)
    }

    override fun toString(): String {
        return "Topic(kind='$kind', oTitle='$oTitle', option=$option, need='$need', multi='$multi', other='$other')"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Visible only when both flags are true, so (true, false) gives GONE; the receiver's own
     * fields are not consulted.
     */
    fun onVisible(n: Boolean, o: Boolean): Int {
        return if (n && o) View.VISIBLE else View.GONE
    }

    companion object CREATOR : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            return Topic(parcel)
        }

        override fun newArray(size: Int): Array<Topic?> {
            return arrayOfNulls(size)
        }
    }
}
