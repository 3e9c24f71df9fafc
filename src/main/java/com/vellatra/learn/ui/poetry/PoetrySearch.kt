/*
 * A paged list of PoetryList entries; Gson maps the JSON pagenum and pagesize onto num and size.
 */
package com.vellatra.learn.ui.poetry

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class PoetrySearch (
    val total: String,
    @SerializedName("pagenum")
    val num: String,
    @SerializedName("pagesize")
    val size: String,
    val list: ArrayList<PoetryList>
)
