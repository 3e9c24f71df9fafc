/*
 * One list row; detailid is sent to the detail screen.
 */
package com.vellatra.learn.ui.poetry

data class PoetryResult(
    val detailid: String,
    val name: String,
    val author: String
)
