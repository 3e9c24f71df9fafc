package com.vellatra.learn.model

/**
 * One entry of integralList.
 */
data class IntegralDetail(val id: String)
