/*
 * Holds a dictionary entry that Room stores through its eight constructor fields and that travels
 * to other screens as a Parcelable carrying all seventeen fields. The Parcel constructor fills the
 * constructor fields first and then the nine ignored ones, matching writeToParcel's order, so the
 * two must change together.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A dictionary lookup. The constructor fields are the columns of table dictionary; the others
 * are only carried to the detail screen.
 */
@Entity(tableName = "dictionary")
data class DictionaryModel(
    @PrimaryKey(autoGenerate = true) var d_id: Int = 0,
    var dId: String = "",
    var zi: String = "",
    var py: String = "",
    var wu: String = "",
    var pin: String = "",
    var bu: String = "",
    var num: String = ""
) : Parcelable {
    @Ignore var ji: List<String>? = null
    @Ignore var detail: List<String>? = null
    @Ignore var example: String? = null
    @Ignore var basic: String? = null
    @Ignore var content: String? = null
    @Ignore var comefrom: String? = null
    @Ignore var english: String? = null
    @Ignore var jin: String? = null
    @Ignore var fan: String? = null

    /**
     * d_id is read first, as an int; 0 there, as on a new object, lets Room generate the key on
     * insert.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
        // createStringArrayList returns null when writeStringList was given null, so an absent
        // list comes back null rather than empty.
        ji = parcel.createStringArrayList()
        detail = parcel.createStringArrayList()
        // readString returns null where null was written, so the nullable strings round-trip as
        // null.
        example = parcel.readString()
        basic = parcel.readString()
        content = parcel.readString()
        comefrom = parcel.readString()
        english = parcel.readString()
        jin = parcel.readString()
        fan = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(d_id)
        parcel.writeString(dId)
        parcel.writeString(zi)
        parcel.writeString(py)
        parcel.writeString(wu)
        parcel.writeString(pin)
        parcel.writeString(bu)
        parcel.writeString(num)
        parcel.writeStringList(ji)
        parcel.writeStringList(detail)
        parcel.writeString(example)
        parcel.writeString(basic)
        parcel.writeString(content)
        parcel.writeString(comefrom)
        parcel.writeString(english)
        parcel.writeString(jin)
        parcel.writeString(fan)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DictionaryModel> {
        override fun createFromParcel(parcel: Parcel): DictionaryModel {
            return DictionaryModel(parcel)
        }

        override fun newArray(size: Int): Array<DictionaryModel?> {
            return arrayOfNulls(size)
        }
    }
}
