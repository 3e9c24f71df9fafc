/*
 * Each invoke creates a new list scroll listener bound to the fragment.
 */
package com.vellatra.learn.ui.main

internal class MainScrollInit(val fragment: MainFragment) : () -> MainScrollListener {
    override fun invoke(): MainScrollListener {
        return MainScrollListener(this)
    }

}
