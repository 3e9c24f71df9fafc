/*
 * Callback for an adapter row press; onCopy defaults to doing nothing.
 */
package com.vellatra.learn.listener

import android.view.View

interface OnAdapterPressListener<in T> {
    fun onClick(v: View, position: Int, data: T)
    fun onCopy(position: Int, data: T) {}
}
