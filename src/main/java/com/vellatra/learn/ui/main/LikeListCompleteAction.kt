/*
 * A singleton RxJava Action that ignores completion of the stream it handles.
 */
package com.vellatra.learn.ui.main

import io.reactivex.functions.Action

internal object LikeListCompleteAction : Action {
    override fun run() {}
}
