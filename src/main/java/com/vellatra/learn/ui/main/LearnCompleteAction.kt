/*
 * A singleton RxJava Action whose completion callback does nothing at all.
 */
package com.vellatra.learn.ui.main

import io.reactivex.functions.Action

internal object LearnCompleteAction : Action {
    override fun run() {}
}
