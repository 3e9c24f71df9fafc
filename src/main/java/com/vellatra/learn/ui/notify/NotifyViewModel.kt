/*
 * Holds the paged message query behind the notify list. The user id, sub-kind and cId are mirrored
 * in a SavedStateHandle and in plain LiveData. Each write to the KEY_ALL entry produces a fresh
 * repository Listing, and allPosts, allNetworkState and allRefreshState all switch to that
 * Listing's streams. updateId and updateSub write KEY_ALL only when their value changes, while
 * allRefresh and allRetry call into the current Listing.
 */
package com.vellatra.learn.ui.notify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import com.vellatra.learn.model.MessageModel
import com.vellatra.learn.paging.Listing
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.notify.NotifyByPageKeyRepository
import kotlin.random.Random

class NotifyViewModel constructor(
    private val repository: NotifyByPageKeyRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    companion object {

        const val KEY_USER_ID = "user_id"
        const val KEY_SUB_KIND = "sub"
        const val KEY_CID = "cId"
        const val KEY_ALL = "all"

        const val USER_ID: String = "0"
        const val SUB_KIND = ""
        const val SUB_CID = ""
    }

    private val userId = MutableLiveData<String>()
    private val subKind = MutableLiveData<String>()
    private val cId = MutableLiveData<String>()

    private val allResult: LiveData<Listing<MessageModel>>
    val allPosts: LiveData<PagedList<MessageModel>>
    val allNetworkState: LiveData<NetworkState>
    val allRefreshState: LiveData<NetworkState>

    init {
        // Defaults are filled only for missing keys, so values the caller seeded, such as the
        // user_id from NotifyListFragment, are kept.
        if (!savedStateHandle.contains(KEY_USER_ID)) {
            savedStateHandle.set(KEY_USER_ID, USER_ID)
        }
        if (!savedStateHandle.contains(KEY_SUB_KIND)) {
            savedStateHandle.set(KEY_SUB_KIND, SUB_KIND)
        }
        if (!savedStateHandle.contains(KEY_ALL)) {
            savedStateHandle.set(KEY_ALL, "")
        }

        if (!savedStateHandle.contains(KEY_CID)) {
            savedStateHandle.set(KEY_CID, SUB_CID)
        }

        userId.value = savedStateHandle[KEY_USER_ID]
        subKind.value = savedStateHandle[KEY_SUB_KIND]
        cId.value = savedStateHandle[KEY_CID]

        // Any new value under KEY_ALL triggers a fresh repository query built from the current id,
        // kind and cId, loading 20 per page, the page size that the data source's first page uses.
        val livData = savedStateHandle.getLiveData<String>(KEY_ALL)
        allResult = livData.map {
            // The lambda reads the plain LiveData values at the moment KEY_ALL emits, which is why
            // the update methods set those values before writing KEY_ALL.
            repository.postsOfNotify(userId.value.toString(), subKind.value.toString(), cId.value.toString(), 20)
        }

        // All three streams switch over the one allResult, so they always belong to the same
        // Listing.
        allPosts = allResult.switchMap { it.pagedList }

        allNetworkState = allResult.switchMap { it.networkState }

        allRefreshState = allResult.switchMap { it.refreshState }
    }

    /**
     * Does nothing until allResult holds a Listing, which happens only once something observes the
     * derived streams.
     */
    fun allRefresh() {
        allResult.value?.refresh?.invoke()
    }

    fun allRetry() {
        allResult.value?.retry?.invoke()
    }

    fun updateId(id: String): Boolean {
        if (savedStateHandle.get<String>(KEY_USER_ID) == id) return false
        userId.value = id
        savedStateHandle.set(KEY_USER_ID, id)
        // KEY_ALL changes after the new id is stored, so the resulting query uses that id.
        savedStateHandle.set(KEY_ALL, "id" + Random(10))
        return true
    }

    fun updateSub(sub: String): Boolean {
        // Example: updateSub("问卷") after "通知" stores the kind, sets KEY_ALL to "sub" and returns
        // true; calling it again with "问卷" returns false without reloading.
        if (savedStateHandle.get<String>(KEY_SUB_KIND) == sub) return false
        subKind.value = sub
        savedStateHandle.set(KEY_SUB_KIND, sub)
        savedStateHandle.set(KEY_ALL, "sub")
        return true
    }
}
