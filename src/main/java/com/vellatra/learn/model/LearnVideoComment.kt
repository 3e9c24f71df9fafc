package com.vellatra.learn.model

/**
 * A comment of a video (LearnVideoModel.list), as its list row shows it.
 */
data class LearnVideoComment(val pic: String, val name: String, val mark: String, val stamp: String)
