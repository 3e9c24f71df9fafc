package com.vellatra.learn.result

/**
 * LiveData payload that is handed out only once (clicks, navigation).
 */
open class Event<out T>(private val content: T?) {
    private var hasBeenHandled = false

    /**
     * Only the first call returns the content and marks it handled; every later call returns null.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
