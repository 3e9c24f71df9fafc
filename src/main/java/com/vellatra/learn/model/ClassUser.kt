/*
 * Holds one user entry of a class and makes it Parcelable, so that ClassList can carry a typed
 * list of them through a Parcel. The parcel constructor reads seven strings in exactly the order
 * writeToParcel writes them, and each `!!` throws if a null string was written.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClassUser (
        @SerializedName("uId") val uId: String,
        val mobile: String,
        val pic: String,
        val name: String,
        val creator: String,
        val type : String,
        val stamp : String
) : Parcelable {

        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(uId)
                parcel.writeString(mobile)
                parcel.writeString(pic)
                parcel.writeString(name)
                parcel.writeString(creator)
                parcel.writeString(type)
                parcel.writeString(stamp)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * createTypedArrayList in ClassList passes this CREATOR to rebuild each user in its list.
         */
        companion object CREATOR : Parcelable.Creator<ClassUser> {
                override fun createFromParcel(parcel: Parcel): ClassUser {
                        return ClassUser(parcel)
                }

                override fun newArray(size: Int): Array<ClassUser?> {
                        return arrayOfNulls(size)
                }
        }

}
