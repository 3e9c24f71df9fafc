/*
 * Gson fills one group here: an id, a name and the entries under "bookInfoList".
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

data class BodyInfo(
    @SerializedName("id")
    val id:String,
    @SerializedName("name")
    var name:String,
    @SerializedName("bookInfoList")
    var list:ArrayList<Body>)
