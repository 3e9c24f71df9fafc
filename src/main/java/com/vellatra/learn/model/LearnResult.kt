/*
 * Lets a formula pass through intents or bundles as a Parcelable, writing name then mark and
 * reading them back in that order through CREATOR.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One formula of formulaList.
 */
data class LearnResult(val name: String, val mark: String) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(mark)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR turns it into the static field that the Parcelable framework
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<LearnResult> {
        override fun createFromParcel(parcel: Parcel): LearnResult {
            return LearnResult(parcel)
        }

        override fun newArray(size: Int): Array<LearnResult?> {
            return arrayOfNulls(size)
        }
    }
}
