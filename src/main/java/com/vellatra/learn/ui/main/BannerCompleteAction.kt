/*
 * A singleton RxJava Action that does nothing when a stream completes.
 */
package com.vellatra.learn.ui.main

import io.reactivex.functions.Action

internal object BannerCompleteAction : Action {
    override fun run() {}
}
