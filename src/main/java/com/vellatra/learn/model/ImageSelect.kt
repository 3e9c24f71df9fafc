package com.vellatra.learn.model

/**
 * A selectable chip; equality covers both title and isSelect.
 */
data class ImageSelect(val title: String, var isSelect: Boolean)
