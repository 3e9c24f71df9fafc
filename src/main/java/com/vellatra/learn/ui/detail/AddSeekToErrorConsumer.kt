/*
 * Singleton RxJava Consumer of Throwable whose accept body does nothing with the error it
 * receives.
 */
package com.vellatra.learn.ui.detail

import io.reactivex.functions.Consumer

object AddSeekToErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}
