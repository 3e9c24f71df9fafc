/*
 * Holds one Questionnaire under edit in a MutableLiveData and edits its topic option list.
 * Mutators change the held object in place, then reassign item.value so observers of data are
 * notified; setData swaps the whole object.
 */
package com.vellatra.learn.ui.teacher.questionnaire

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vellatra.learn.model.Answer
import com.vellatra.learn.model.Questionnaire
import com.vellatra.learn.model.Topic
import com.vellatra.learn.utils.Logger

class EditQuestionnaireViewModel : ViewModel() {
    val item: MutableLiveData<Questionnaire> = MutableLiveData()
    val data: LiveData<Questionnaire>
        get() {
            return item
        }

    init {
        // Starts from an all-empty Questionnaire, so item.value is non-null before setData is
        // called.
        item.value =
            Questionnaire("", "", "", "", "", arrayListOf<Topic>(), arrayListOf<Answer>(), "", "", "")
    }

    fun addItem(topic: Topic) {
        Logger.d(topic.oTitle)
        // The list is changed in place, then item.value is set again so observers get a
        // notification.
        if (item.value?.optionList.isNullOrEmpty()) {
            item.value?.optionList = arrayListOf()
            item.value?.optionList?.add(topic)
        } else {
            item.value?.optionList?.add(topic)
        }
        item.value = item.value
    }
    fun clearItem() {
        // Clears in place without reassigning item.value, so observers see it only at the next
        // reassignment.
        item.value?.optionList?.clear()
    }
    // Only fills the option list while it is still empty
    fun addItems(list: ArrayList<Topic>) {
        val value = item.value
        if (value?.optionList.isNullOrEmpty()) {
            value?.optionList = arrayListOf()
            value?.optionList?.addAll(list)
        }
        // Reassigned even when the list was non-empty and left untouched, which still notifies
        // observers.
        item.value = value
    }

    fun setItem(index: Int, i: Topic) {
        val value = item.value
        // Replaces the topic at index; `!!` throws when optionList is null, and an index outside 0
        // until size throws.
        value?.optionList!![index] = i
        item.value = value
    }

    fun addItem(index: Int, i: Topic) {
        val value = item.value
        // Replaces at index exactly as setItem does, rather than inserting.
        value?.optionList!![index] = i
        item.value = value
    }

    fun setItems(top: ArrayList<Topic>) {
        val value = item.value
        // Clear then addAll keeps the same list object; a null optionList stays null and top is
        // dropped.
        value?.optionList?.clear()
        value?.optionList?.addAll(top)
        item.value = value
    }

    fun setData(n: Questionnaire) {
        item.value = n
    }

    fun log() {
        Logger.d("LOG\uff1a" + item.value?.optionList)
    }
}
