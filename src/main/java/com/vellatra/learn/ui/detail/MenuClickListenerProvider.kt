package com.vellatra.learn.ui.detail

/**
 * Acts as a factory; each call gives a new listener bound to the same fragment.
 */
class MenuClickListenerProvider(val fragment: ReadBookFragment) : () -> MenuClickListener {
    override fun invoke(): MenuClickListener = MenuClickListener(this)

}
