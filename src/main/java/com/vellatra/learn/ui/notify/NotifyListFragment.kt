package com.vellatra.learn.ui.notify

/**
 * Argument keys for the notify list fragment's bundle.
 */
private const val ARG_USER_TYPE = "user"
private const val ARG_NOTICE_TYPE = "notice"

private const val ARG_SUBMIT = 0xDB
