/*
 * A singleton RxJava Action whose completion callback performs no work at all.
 */
package com.vellatra.learn.ui.main

import io.reactivex.functions.Action

internal object SwitchBookCompleteAction : Action {
    override fun run() {

    }
}
