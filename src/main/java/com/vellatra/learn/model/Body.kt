/*
 * Serves as both the Room row of table body and a Parcelable passed between screens; the five
 * strings are written and read back in one fixed order.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One textbook. name is also its download folder, so it identifies the row.
 */
@Entity(tableName = "body")
data class Body(
    @PrimaryKey val name: String,
    val mark: String,
    val publish: String,
    val pic: String,
    val url: String
) : Parcelable {
    /**
     * Reads in writeToParcel's order: name, mark, publish, pic, url. Swapping two writes would
     * silently swap fields, and a null read throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(mark)
        parcel.writeString(publish)
        parcel.writeString(pic)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Body> {
        override fun createFromParcel(parcel: Parcel): Body {
            return Body(parcel)
        }

        override fun newArray(size: Int): Array<Body?> {
            return arrayOfNulls(size)
        }
    }
}
