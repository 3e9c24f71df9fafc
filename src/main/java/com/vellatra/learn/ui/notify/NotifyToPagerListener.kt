/*
 * Callback through which a host pushes a text message into a page.
 */
package com.vellatra.learn.ui.notify

interface NotifyToPagerListener {
    fun onMessage(msg: String)
}
