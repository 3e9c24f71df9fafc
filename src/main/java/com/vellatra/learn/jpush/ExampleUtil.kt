/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.vellatra.learn.jpush

object ExampleUtil {
    @JvmStatic
    fun isEmpty(s: String?): Boolean = s.isNullOrBlank()
}
