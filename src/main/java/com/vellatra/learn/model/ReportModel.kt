/*
 * Immutable value holder: a day Int plus four Long values.
 */
package com.vellatra.learn.model

data class ReportModel(
    val day: Int,
    val date: Long,
    val start: Long,
    val last: Long,
    val read: Long
)
