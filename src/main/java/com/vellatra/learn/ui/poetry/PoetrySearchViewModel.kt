/*
 * Runs a paged poetry search whose query word is kept in wordState and whose change signal lives
 * under the saved-state key "all". Each emission of that key rebuilds a Listing through
 * getInitData. The public paged list and state streams switchMap onto the current Listing, so they
 * follow the newest search. allRefresh and retry act on whichever Listing is current.
 */
package com.vellatra.learn.ui.poetry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.paging.Listing
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.poetry.PoetrySearchDataSourceFactory
import java.util.concurrent.Executor

class PoetrySearchViewModel (
        private val savedStateHandle: SavedStateHandle,
        private val retryExecutor: Executor,
        private val api: HttpService
) : ViewModel() {
    val wordState = MutableLiveData<String>()
    private val allResult: LiveData<Listing<PoetryList>>
    val allPosts: LiveData<PagedList<PoetryList>>
    val allNetworkState: LiveData<NetworkState>
    val allRefreshState: LiveData<NetworkState>

    init {

        // Seeding the key means getLiveData has a value from the start, so the first Listing is
        // built as soon as allResult is observed.
        if (!savedStateHandle.contains("all")) {
            savedStateHandle.set("all", "null")
        }
        // Starts the first search with an empty word; if wordState were left null, toString in
        // getInitData would search for the text "null".
        wordState.value = ""
        // The emitted value is ignored, and getInitData reads the word from wordState instead.
        allResult = savedStateHandle.getLiveData<String>("all").map { s -> getInitData() }
        allPosts = allResult.switchMap { it.pagedList }
        allNetworkState = allResult.switchMap { it.networkState }
        allRefreshState = allResult.switchMap { it.refreshState }
    }

    /**
     * Does nothing while no Listing has been built, for example before anything observes
     * allResult.
     */
    fun allRefresh() {
        allResult.value?.refresh?.invoke()
    }

    fun retry() {
        allResult.value?.retry?.invoke()
    }

    /**
     * wordState must be set before the saved-state write, because that write makes the map call
     * getInitData, which reads wordState.
     */
    fun setWordState(word: String) {
        wordState.value = word
        savedStateHandle.set("all", word)
    }

    /**
     * Wraps a new data source factory for the current word in a Listing.
     */
    private fun getInitData(): Listing<PoetryList> {
        val sourceFactory = PoetrySearchDataSourceFactory(
                api,
                wordState.value.toString(),
                retryExecutor
        )
        // We use toLiveData Kotlin extension function here, you could also use LivePagedListBuilder
        val livePagedList = sourceFactory.toLiveData(
                pageSize = 4,
                fetchExecutor = retryExecutor
        )
        // The switchMap calls make both state streams follow the source currently held in
        // sourceLiveData rather than one fixed source.
        val refreshState = sourceFactory.sourceLiveData.switchMap {
            it.initialLoad
        }
        val networkState = sourceFactory.sourceLiveData.switchMap {
            it.networkState
        }
        // Both lambdas read sourceLiveData at call time and do nothing while it holds no source.
        val retry: () -> Unit = {
            sourceFactory.sourceLiveData.value?.retryAllFailed()
        }
        val refresh: () -> Unit = {
            sourceFactory.sourceLiveData.value?.invalidate()
        }
        return Listing(
                pagedList = livePagedList,
                networkState = networkState,
                retry = retry,
                refresh = refresh,
                refreshState = refreshState
        )
    }
}
