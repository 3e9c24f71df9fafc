/*
 * Each invoke creates a new app bar offset listener that can reach the fragment.
 */
package com.vellatra.learn.ui.main

import com.google.android.material.appbar.AppBarLayout

internal class MainOffsetChangedInit(val fragment: MainFragment) : () -> AppBarLayout.OnOffsetChangedListener {
    override fun invoke(): AppBarLayout.OnOffsetChangedListener {
        return MainOffsetChangedListener(this)
    }

}
