package com.vellatra.learn.utils

/**
 * Each pattern is anchored and matches() needs the whole input; an empty string matches none of
 * them.
 */
object RegularUtils {
    /** 11 digits starting with 1. */
    fun isMobileSimple(input: String): Boolean = Regex("^1\\d{10}$").matches(input)

    /** 11 digits, 1 then 3-9. */
    fun isMobileExact(input: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(input)

    /** Only Chinese characters, at least one. */
    fun isChz(input: String): Boolean = Regex("^[\\u4e00-\\u9fa5]+$").matches(input)
}
