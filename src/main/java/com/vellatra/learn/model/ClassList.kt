/*
 * Holds one class's record and its list of users, and makes it Parcelable so it can be passed
 * between Android components. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them: nine strings, then a typed list of ClassUser. Any added or reordered
 * field has to change in both places. The get*Pic methods return the pic of the first, second or
 * third user whose type is "1". The get*PicVisible methods choose View.VISIBLE or View.GONE from
 * tCount, not from that filtered list.
 */
package com.vellatra.learn.model

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.google.gson.annotations.SerializedName

data class ClassList (
        @SerializedName("id") val id : String,
        val uId : String,
        val school : String,
        val grade : String,
        val className : String,
        val status : String,
        val tCount : String,
        val sCount : String,
        val stamp : String,
        val userList : ArrayList<ClassUser>
) : Parcelable {

        /**
         * Each `!!` throws a NullPointerException if that slot was written as null, so every field
         * must be non-null when it is parceled.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createTypedArrayList(ClassUser)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(uId)
                parcel.writeString(school)
                parcel.writeString(grade)
                parcel.writeString(className)
                parcel.writeString(status)
                parcel.writeString(tCount)
                parcel.writeString(sCount)
                parcel.writeString(stamp)
                // writeTypedList hands each ClassUser to its own writeToParcel, which matches
                // createTypedArrayList(ClassUser) on the read side.
                parcel.writeTypedList(userList)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android finds this companion through the name CREATOR when it rebuilds ClassList values
         * from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<ClassList> {
                override fun createFromParcel(parcel: Parcel): ClassList {
                        return ClassList(parcel)
                }

                override fun newArray(size: Int): Array<ClassList?> {
                        return arrayOfNulls(size)
                }
        }

        // Picture of the first user of type "1", or "" when there is none
        fun get0Pic():String{
                if (userList.isNotEmpty()){
                        var tList = arrayListOf<ClassUser>()
                        userList.forEach {
                                if (it.type == "1"){
                                        tList.add(it)
                                }
                        }
                        // With users of types "1", "2", "1", tList holds the first and third
                        // users, so this returns the first user's pic.
                        return if (tList.size >= 1) tList[0].pic else ""
                }
                return ""
        }

        fun get0PicVisible():Int{
                // toInt throws a NumberFormatException when tCount is not an integer string. For
                // example, tCount "2" makes slots 0 and 1 visible and hides slot 2.
                return if (tCount.toInt() >= 1) View.VISIBLE  else View.GONE
        }

        fun get1Pic():String{
                if (userList.isNotEmpty()){
                        var tList = arrayListOf<ClassUser>()
                        userList.forEach {
                                if (it.type == "1"){
                                        tList.add(it)
                                }
                        }
                        // Returns "" when fewer than two users have type "1", even if tCount says
                        // otherwise.
                        return if (tList.size >= 2) tList[1].pic else ""
                }
                return ""
        }

        fun get1PicVisible():Int{
                return if (tCount.toInt() >= 2) View.VISIBLE  else View.GONE
        }

        fun get2Pic():String{
                if (userList.isNotEmpty()){
                        var tList = arrayListOf<ClassUser>()
                        userList.forEach {
                                if (it.type == "1"){
                                        tList.add(it)
                                }
                        }
                        // Index 2 needs at least three users of type "1".
                        return if (tList.size >= 3) tList[2].pic else ""
                }
                return ""
        }

        fun get2PicVisible():Int{
                return if (tCount.toInt() >= 3) View.VISIBLE  else View.GONE
        }

}
