/*
 * Makes a student-side questionnaire Parcelable, writing three strings and two typed lists in
 * declaration order and reading them back the same way in the Parcel constructor.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A questionnaire as a student sees it (questionList); an empty answerList means not filled in.
 */
data class QuestionnaireStudent(
    val id: String,
    val title: String,
    val mark: String,
    val optionList: ArrayList<Topic?>?,
    val answerList: ArrayList<AnswerOp>
) : Parcelable {
    /**
     * optionList takes no !!, so a null list written by writeTypedList comes back as null;
     * answerList must be present.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(Topic),
        parcel.createTypedArrayList(AnswerOp)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(mark)
        // A null optionList is written as a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(optionList)
        parcel.writeTypedList(answerList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionnaireStudent> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireStudent {
            return QuestionnaireStudent(parcel)
        }

        override fun newArray(size: Int): Array<QuestionnaireStudent?> {
            return arrayOfNulls(size)
        }
    }
}
