/*
 * A callback contract that passes a single message string to its listener.
 */
package com.vellatra.learn.ui.main

interface MainToNotifyListener {
    fun onMessage(msg: String)
}
