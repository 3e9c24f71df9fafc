/*
 * Writes debug logs, using the tag Logger by default; a null message is logged as the text "null".
 */
package com.vellatra.learn.utils

import android.util.Log

object Logger {
    private const val TAG = "Logger"

    fun d(msg: String?) = d(TAG, msg)

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }
}
