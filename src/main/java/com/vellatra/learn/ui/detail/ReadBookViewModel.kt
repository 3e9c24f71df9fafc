/*
 * Turns view clicks and the book name into Event wrappers held by MutableLiveData fields. Each on
 * method sets the matching field's value to a new Event, so observers see a fresh object even for
 * repeated clicks. Assigning value needs the main thread, so these methods belong in UI callbacks.
 */
package com.vellatra.learn.ui.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vellatra.learn.result.Event

@Deprecated("点读取消")
class ReadBookViewModel : ViewModel() {
    val backClick = MutableLiveData<Event<Unit>>()
    val menuClick = MutableLiveData<Event<Unit>>()
    val repeatOneClick = MutableLiveData<Event<Unit>>()
    val repeatClick = MutableLiveData<Event<Unit>>()
    val settingClick = MutableLiveData<Event<Unit>>()
    val closeClick = MutableLiveData<Event<Unit>>()
    val bookName = MutableLiveData<Event<String>>()
    val translateClick = MutableLiveData<Event<Unit>>()

    fun setData(name: String) {
        bookName.value = Event(name)
    }

    fun onBack() {
        backClick.value = Event(Unit)
    }

    fun onMenu() {
        menuClick.value = Event(Unit)
    }

    fun onRepeatOne() {
        repeatOneClick.value = Event(Unit)
    }

    fun onRepeat() {
        repeatClick.value = Event(Unit)
    }

    /**
     * Evaluation and setting both post to settingClick.
     */
    fun onEvaluation() {
        settingClick.value = Event(Unit)
    }

    fun onTranslate() {
        translateClick.value = Event(Unit)
    }

    fun onSetting() {
        settingClick.value = Event(Unit)
    }

    fun onClose() {
        closeClick.value = Event(Unit)
    }
}
