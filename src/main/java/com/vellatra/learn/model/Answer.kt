/*
 * Parcels a student's answer set field by field; the constructor from Parcel must read in the
 * order writeToParcel writes.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One student's answers to a questionnaire, in the order of its optionList.
 */
data class Answer(
    val name: String,
    val pic: String,
    val stamp: String,
    val answerList: ArrayList<AnswerOp>
) : Parcelable {
    /**
     * Each !! throws if the parcel holds null there; createTypedArrayList uses AnswerOp's CREATOR
     * to rebuild each entry, matching writeTypedList below.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(AnswerOp)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(pic)
        parcel.writeString(stamp)
        parcel.writeTypedList(answerList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return Answer(parcel)
        }

        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
