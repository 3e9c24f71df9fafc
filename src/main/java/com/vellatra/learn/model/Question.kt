/*
 * Holds one question as Gson maps it from JSON keys given by @SerializedName, with nested
 * QuestionAnswer and QuestionAdd lists, plus helpers that turn flags and the answer list into
 * labels and an icon.
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName
import com.vellatra.learn.R
import java.util.ArrayList

/**
 * Every field is a String, so flags such as aState and fState are compared against the text "1",
 * not a number.
 */
data class Question(@SerializedName("id") val id: String,
                    @SerializedName("uId") val uId: String,
                    @SerializedName("uName") val name: String,
                    @SerializedName("uPic") val avatar: String,
                    @SerializedName("qPic") val pic: String,
                    @SerializedName("grade") val grade: String,
                    @SerializedName("subject") val subject: String,
                    /*0-未解答 1-已解答*/
                    @SerializedName("aState") val state: String,
                    @SerializedName("aCount") val count: String,
                    @SerializedName("stamp") val stamp: String,
                    @SerializedName("mark") val mark: String,
                    @SerializedName("kind") val kind: String,
                    @SerializedName("integral") val integral: String,
        /*0-未采纳 1-已采纳*/
                    @SerializedName("fState") val fState: String,
                    @SerializedName("fUId") val fUId: String,
                    @SerializedName("fId") val fId: String,
                    @SerializedName("qAAnswerList") val list: ArrayList<QuestionAnswer>,
                    @SerializedName("qAAddList") val add: ArrayList<QuestionAdd>) {

    /**
     * Reads the state passed in rather than this object's own field; any value other than "1"
     * yields the unanswered label.
     */
    fun getStateString(state: String): String {
        return if (state == "1") "已解答" else "未解答"
    }

    /**
     * Counts the parsed answer entries instead of reading aCount; three entries give "3个回答".
     */
    fun getAnswerSize(): String = list.size.toString() + "个回答"

    /**
     * Any fState other than "1" selects the not-accepted icon.
     */
    fun getStateImage(): Int {
        return if (fState == "1") R.mipmap.ic_answer_accept else R.mipmap.ic_answer_noaccept
    }
}
