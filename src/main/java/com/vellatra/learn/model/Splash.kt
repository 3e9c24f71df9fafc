/*
 * Immutable value holder of six strings with data-class equality.
 */
package com.vellatra.learn.model

data class Splash(
    val urlStr: String,
    val pic1: String,
    val pic2: String,
    val pic3: String,
    val pic4: String,
    val stamp: String
)
