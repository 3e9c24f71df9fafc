package com.vellatra.learn.model

/**
 * One video of videoInfoList; label holds tags separated by "|".
 */
data class LearnVideoModel(
    val id: String,
    val name: String,
    val mark: String,
    val pic: String,
    val urlStr: String,
    val label: String,
    val clickCount: String,
    val stamp: String,
    val list: List<LearnVideoComment>
)
