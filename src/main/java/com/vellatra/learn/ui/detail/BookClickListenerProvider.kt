/*
 * Zero-argument factory returning a new BookClickListener bound to the held ReadBookFragment.
 */
package com.vellatra.learn.ui.detail

class BookClickListenerProvider(val fragment: ReadBookFragment) : () -> BookClickListener {
    override fun invoke(): BookClickListener = BookClickListener(this)

}
