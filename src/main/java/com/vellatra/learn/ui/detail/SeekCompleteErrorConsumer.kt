/*
 * Singleton RxJava Consumer of Throwable whose accept ignores its argument.
 */
package com.vellatra.learn.ui.detail

import io.reactivex.functions.Consumer

object SeekCompleteErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}
