package com.vellatra.learn.model

/**
 * One weekly article of weeklyList.
 */
data class MainLearn(
    val issue: String,
    val title: String,
    val mark: String,
    val stamp: String,
    val pic: String,
    val urlStr: String
)
