/*
 * Callbacks for a row's extra actions; only onDeleteClick must be implemented, the others default
 * to doing nothing.
 */
package com.vellatra.learn.listeners

import android.view.View

interface OnMoreClickListener {
    fun onDeleteClick(v: View)
    fun onDownClick(v: View, oldIndex: Int, newIndex: Int) {}
    fun onCopyClick(v: View) {}
    fun onUpClick(v: View, oldIndex: Int, newIndex: Int) {}
    fun onPreviewClick(v: View) {}
}
