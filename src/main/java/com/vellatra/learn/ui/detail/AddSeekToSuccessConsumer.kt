/*
 * Singleton RxJava Consumer of Long whose accept does nothing with the emitted value.
 */
package com.vellatra.learn.ui.detail

import io.reactivex.functions.Consumer

//加入seekTo任务后的回调
object AddSeekToSuccessConsumer : Consumer<Long> {
    override fun accept(t: Long?) {

    }
}
