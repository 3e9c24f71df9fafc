package com.vellatra.learn.model

/**
 * The extras of a push notification.
 */
data class Notify(val kind: String, val id: String)
