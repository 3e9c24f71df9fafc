/*
 * Zero-argument factory returning a new PagerChangeCallback bound to the held fragment.
 */
package com.vellatra.learn.ui.detail

class PagerChangeCallbackProvider(val fragment: ReadBookFragment) : () -> PagerChangeCallback {
    override fun invoke(): PagerChangeCallback {
        return PagerChangeCallback(this)
    }
}
