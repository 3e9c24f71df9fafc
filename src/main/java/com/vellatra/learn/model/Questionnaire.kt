/*
 * Makes a teacher-side questionnaire Parcelable. The ten fields go out in declaration order in
 * writeToParcel and come back in that order in the Parcel constructor. The option and answer lists
 * are stored as typed lists, rebuilt with the creators that are the companions of Topic and
 * Answer.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A questionnaire as the teacher sees it (questionList); an empty id marks the help row.
 */
data class Questionnaire(
    val id: String,
    val title: String,
    val mark: String,
    val creator: String,
    val state: String,
    var optionList: ArrayList<Topic>,
    val answerSList: ArrayList<Answer>,
    val aCount: String,
    val tCount: String,
    val stamp: String
) : Parcelable {
    /**
     * The order here mirrors writeToParcel: swapping two string fields would silently swap their
     * values. A null list or string fails at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(Topic)!!,
        parcel.createTypedArrayList(Answer)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(mark)
        parcel.writeString(creator)
        parcel.writeString(state)
        // optionList is a var, so the list written is whatever it holds at the moment of
        // parcelling.
        parcel.writeTypedList(optionList)
        parcel.writeTypedList(answerSList)
        parcel.writeString(aCount)
        parcel.writeString(tCount)
        parcel.writeString(stamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Questionnaire> {
        override fun createFromParcel(parcel: Parcel): Questionnaire {
            return Questionnaire(parcel)
        }

        override fun newArray(size: Int): Array<Questionnaire?> {
            return arrayOfNulls(size)
        }
    }
}
