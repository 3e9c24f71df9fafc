/*
 * Holds one entry of a question's qAAnswerList as Gson maps it, with the JSON keys uName and uPic
 * renamed to name and avatar.
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

/**
 * fState is kept as a String like the question's own, and no helper here reads it.
 */
data class QuestionAnswer(@SerializedName("id") val id: String,
                          @SerializedName("uId") val uId: String,
                          @SerializedName("uName") val name: String,
                          @SerializedName("uPic") val avatar: String,
                          @SerializedName("answer") val answer: String,
                          @SerializedName("pic") val pic: String,
                          @SerializedName("stamp") val stamp: String,
                          @SerializedName("fState") val fState: String)
