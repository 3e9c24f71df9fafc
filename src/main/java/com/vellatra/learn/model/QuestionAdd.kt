/*
 * Holds one entry of a question's qAAddList as Gson maps it; the JSON key qPic becomes pic, and
 * every value stays a String.
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

data class QuestionAdd(@SerializedName("id") val id: String,
                    @SerializedName("uId") val uId: String,
                    @SerializedName("mark") val mark: String,
                    @SerializedName("qPic") val pic: String,
                    @SerializedName("stamp") val stamp: String)
