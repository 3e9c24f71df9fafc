/*
 * Holds one paged response parsed by Gson, with its groups taken from "bookInfoByPublishList".
 */
package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

/**
 * page, pageCount and total are Strings, so they need converting before any arithmetic.
 */
data class BodyModel(
    @SerializedName("ret")
    val ret:String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("page")
    val page: String,
    @SerializedName("pageCount")
    val pageCount: String,
    @SerializedName("total")
    val total: String,
    @SerializedName("bookInfoByPublishList")
    val list: ArrayList<BodyInfo>)
