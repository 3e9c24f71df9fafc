/*
 * Each invoke builds a new liked-item click listener, which reaches the fragment through this
 * object's fragment field.
 */
package com.vellatra.learn.ui.main

import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.MainLike

internal class MainLikeClickInit(val fragment: MainFragment) : () -> OnAdapterPressListener<MainLike> {
    override fun invoke(): OnAdapterPressListener<MainLike> {
        return MainLikeClickListener(this)
    }

}
