/*
 * Builds a paged list of learn items and its load states from a Listing, which getInitData creates
 * whenever the saved-state entry under KEY_ALL emits. The public LiveData fields unwrap that
 * Listing with switchMap, so observers always follow the newest one. allRefresh and retry call the
 * current Listing's lambdas, which act on whichever data source the factory currently holds.
 * Because allResult comes from map, it only gets a value after one of the derived fields is
 * observed; before that, both calls do nothing.
 */
package com.vellatra.learn.ui.main.learn

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.MainLearn
import com.vellatra.learn.paging.Listing
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.learn.LearnDataSourceFactory
import java.util.concurrent.Executor

class LearnLostViewModel(
    private val savedStateHandle: SavedStateHandle, private val retryExecutor: Executor, private val api: HttpService
) : ViewModel() {

    companion object {
        const val KEY_ALL: String = "all"
        const val VALUE_ALL: String = "all"
    }

    // Listing of all learn data
    private val allResult: LiveData<Listing<MainLearn>>

    // Get all learn data
    val allPosts: LiveData<PagedList<MainLearn>>

    // Get all learn data loading state
    val allNetworkState: LiveData<NetworkState>

    // All learn data refresh loading state
    val allRefreshState: LiveData<NetworkState>

    init {
        // Seed the key only when it is absent, so a value restored from saved state is not
        // overwritten.
        if (!savedStateHandle.contains(KEY_ALL)){
            savedStateHandle.set(KEY_ALL, VALUE_ALL)
        }

        // Each new value under the key builds a fresh factory and Listing; the key's value itself
        // is not passed on.
        allResult = savedStateHandle.getLiveData<String>(KEY_ALL).map {
            val result = it
            getInitData()
        }


        // switchMap drops the previous Listing's sources, so a rebuilt Listing replaces the old
        // pages and states.
        allPosts = allResult.switchMap { it.pagedList }
        allNetworkState = allResult.switchMap { it.networkState }
        allRefreshState = allResult.switchMap { it.refreshState }


    }

    // All learn data refresh
    fun allRefresh(){
        // The refresh lambda invalidates the current data source, so the paged list reloads from a
        // new source.
        allResult.value?.refresh?.invoke()
    }


    // All learn data retry
    fun retry(){
        allResult.value?.retry?.invoke()
    }

    // On initialization get data

    private fun getInitData(): Listing<MainLearn> {
        val sourceFactory = LearnDataSourceFactory(api, retryExecutor)


        // Pages hold 5 items, and pages are fetched on the same executor the factory receives.
        val livePagedList = sourceFactory.toLiveData(pageSize = 5, fetchExecutor = retryExecutor)

        val refreshState = sourceFactory.sourceLiveData.switchMap {
            it.initialLoad
        }


        val networkState = sourceFactory.sourceLiveData.switchMap {
            it.networkState
        }

        // Does nothing if the factory has not yet produced a source; otherwise it repeats every
        // failed load of that source.
        val retry: () -> Unit = {
            val value = sourceFactory.sourceLiveData.value

            value?.apply {
                retryAllFailed()
            }
        }

        val refresh: () -> Unit = {
            val value = sourceFactory.sourceLiveData.value

            value?.apply {
                invalidate()
            }
        }

        return Listing(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = refresh,
            retry = retry
        )

    }


}
