/*
 * Callbacks that receive the clicked view, plus a position for next and close.
 */
package com.vellatra.learn.views.highlight

import android.view.View

/**
 * onSkip alone carries no position, so implementers cannot tell which step was skipped.
 */
interface OnHighLightClickListener {
    //下一个
    fun onNext(v: View, position: Int)

    //关闭
    fun onClose(v: View, position: Int)

    //跳过
    fun onSkip(v: View)
}
