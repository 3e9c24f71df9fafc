/*
 * Click callback that receives the clicked view and its index.
 */
package com.vellatra.learn.listeners

import android.view.View

interface OnSimpleClickListener {
    fun onClick(v: View, index: Int)
}
