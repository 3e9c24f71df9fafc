/*
 * Builds a paged list of learn videos for one kind and exposes it, with its network and refresh
 * states, as LiveData for the UI. Each value of the saved-state key creates a new data source
 * factory and Listing; the public streams switch onto the current Listing.
 */
package com.vellatra.learn.ui.learn.video

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.toLiveData
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.LearnVideoModel
import com.vellatra.learn.paging.Listing
import com.vellatra.learn.paging.learn.video.LearnVideoDataSourceFactory
import java.util.concurrent.Executor

class LearnVideoListViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val retryExecutor: Executor,
    private val kind: String,
    private val api: HttpService
) : ViewModel() {

    /**
     * Seeds the key so getLiveData has a value to emit and the listing gets built.
     */
    init {
        if (!savedStateHandle.contains(KEY_ALL)) {
            savedStateHandle[KEY_ALL] = VALUE_ALL
        }
    }

    /**
     * Each new key value builds a fresh factory, so paging restarts from the first page.
     */
    private val allResult = savedStateHandle.getLiveData<String>(KEY_ALL).map {
        val listing: Listing<LearnVideoModel>
        val dataSourceFactory = LearnVideoDataSourceFactory(api, kind, retryExecutor)
        val data = dataSourceFactory.toLiveData(
            /*Config*/
            pageSize = PAGE_SIZE,
            /** What executor is used for fetching data from data sources */
            fetchExecutor = retryExecutor
        )
        val refreshState = dataSourceFactory.sourceLiveData.switchMap {
            it.initialLoad
        }
        // Refresh invalidates the current source so the factory makes a new one; both lambdas do
        // nothing before a source exists.
        listing = Listing(
            pagedList = data,
            networkState = dataSourceFactory.sourceLiveData.switchMap {
                it.networkState
            },
            refreshState = refreshState,
            refresh = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            },
            retry = {
                dataSourceFactory.sourceLiveData.value?.retryAllFailed()
            }
        )
        listing
    }

    val allPosts = allResult.switchMap { it.pagedList }
    val allNetworkState = allResult.switchMap { it.networkState }
    val allRefreshState = allResult.switchMap { it.refreshState }

    /**
     * Does nothing while allResult has no value, since map only runs once observed.
     */
    fun allRefresh() {
        allResult.value?.refresh?.invoke()
    }

    fun retry() {
        allResult.value?.retry?.invoke()
    }

    companion object {
        const val KEY_ALL = "all"
        const val VALUE_ALL = "all"
        private const val PAGE_SIZE = 5
    }
}
