package com.vellatra.learn.model

/**
 * One entry of integralList.
 */
data class IntegralDetail(val id: String, val title: String, val integral: String, val stamp: String)
