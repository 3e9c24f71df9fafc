package com.vellatra.learn.model

/**
 * One product of productInfoList; label holds tags separated by "|".
 */
data class MainLike(
    val title: String,
    val mark: String,
    val money: String,
    val pic: String,
    val urlStr: String?,
    val label: String?
)
