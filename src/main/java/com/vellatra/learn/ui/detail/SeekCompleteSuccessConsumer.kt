/*
 * Singleton RxJava Consumer of Long whose accept ignores the emitted value.
 */
package com.vellatra.learn.ui.detail

import io.reactivex.functions.Consumer

object SeekCompleteSuccessConsumer : Consumer<Long> {
    override fun accept(t: Long?) {

    }
}
