/*
 * Carries one kind and answer pair through a Parcel, read back in the order it is written; answer
 * is the only field that can change after creation.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One answer slot of a questionnaire; Gson writes it with the keys kind and answer.
 */
data class AnswerOp(val kind: String, var answer: String) : Parcelable {
    /**
     * Reads kind and then answer; a null string in either slot throws.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(kind)
        parcel.writeString(answer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerOp> {
        override fun createFromParcel(parcel: Parcel): AnswerOp {
            return AnswerOp(parcel)
        }

        override fun newArray(size: Int): Array<AnswerOp?> {
            return arrayOfNulls(size)
        }
    }
}
