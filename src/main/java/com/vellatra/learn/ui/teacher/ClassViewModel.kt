/*
 * Keeps a guide index and a guide view as LiveData of Event wrappers; outside code can change only
 * the index.
 */
package com.vellatra.learn.ui.teacher

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vellatra.learn.result.Event

class ClassViewModel : ViewModel() {
    private val _guideIndex = MutableLiveData<Event<Int>>()
    private val _guideView = MutableLiveData<Event<View>>()

    val guideIndex:LiveData<Event<Int>>
        get() = _guideIndex
    val guideView:LiveData<Event<View>>
        get() = _guideView

    /**
     * Sets starting values, so a new observer receives index 0 and a null view right away.
     */
    init {
        _guideIndex.value = Event(0)
        _guideView.value = Event(null)
    }

    fun setGuideIndex(index:Int){
        _guideIndex.value = Event(index)
    }
}
