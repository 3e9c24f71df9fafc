/*
 * Row click callback that also passes a nullable view and type string.
 */
package com.vellatra.learn.listeners

import android.view.View

interface OnAdapterPressListener2<in T> {
    fun onClick(v: View?, position: Int, data: T, type: String?)
}
