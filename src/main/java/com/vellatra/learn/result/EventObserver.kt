package com.vellatra.learn.result

import androidx.lifecycle.Observer

/**
 * Calls [onEventUnhandledContent] only for events not handled yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    /**
     * Skips the callback for a null event, for an event already handled, and for null content.
     */
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
