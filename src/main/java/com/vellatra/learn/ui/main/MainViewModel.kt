/*
 * Holds four pieces of screen state as LiveData, seeded with default values at construction.
 * Network state is wrapped in Event, while the others are plain strings.
 */
package com.vellatra.learn.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vellatra.learn.result.Event

// 网络状态
// 默认wifi状态
// 默认进入非条件状态
// 默认非消息状态
class MainViewModel : ViewModel() {
    /**
     * Wrapped in Event, unlike the three plain string states below.
     */
    private val _netState = MutableLiveData<Event<String>>()
    private val _questionState = MutableLiveData<String>()
    private val _typeState = MutableLiveData<String>()
    private val _messageState = MutableLiveData<String>()

    init {
        _netState.value = Event("WIFI")
        _questionState.value = "0"
        _typeState.value = "-2"
        _messageState.value = "-2"
    }

    val netState: MutableLiveData<Event<String>>
        get() = _netState
    val questionState: MutableLiveData<String>
        get() = _questionState
    val typeState: MutableLiveData<String>
        get() = _typeState
    val messageState: MutableLiveData<String>
        get() = _messageState

    fun setNetState(net: String) {
        _netState.postValue(Event(net))
    }

    fun setQuestionState(state: String) {
        // Assigns synchronously, so this setter must run on the main thread. The other setters
        // post their value and can be called from any thread, with the update arriving later.
        _questionState.value = state
    }

    fun setTypeState(type: String) {
        _typeState.postValue(type)
    }

    fun setMessageState(type: String) {
        _messageState.postValue(type)
    }
}
