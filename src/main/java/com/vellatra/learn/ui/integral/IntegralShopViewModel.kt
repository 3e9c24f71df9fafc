/*
 * Exposes a paged list of points-shop items together with its load states and refresh and retry
 * hooks. The init block keys a Listing to the "all" entry in SavedStateHandle: each time that
 * entry emits, getInitData builds a fresh data-source factory and Listing, and the exposed
 * LiveData switch to that Listing's streams. refresh and retry act on whichever data source the
 * current factory created last.
 */
package com.vellatra.learn.ui.integral

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import androidx.paging.toLiveData

import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.IntegralShop
import com.vellatra.learn.paging.Listing
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.integral.IntegralShopDataSourceFactory
import com.vellatra.learn.paging.integral.PageKeyIntegralShopDataSource

import java.util.concurrent.Executor

class IntegralShopViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val retryExecutor: Executor,
    private val type: String, private val api: HttpService
) : ViewModel() {
    private val allResult: LiveData<Listing<IntegralShop>>
    private val allPosts: LiveData<PagedList<IntegralShop>>
    private val allNetworkState: LiveData<NetworkState>
    private val allRefreshState: LiveData<NetworkState>

    init {
        // Seeds the key so getLiveData has a value to emit and the map runs once; the stored text
        // itself is never read.
        if (!savedStateHandle.contains("all")) {
            savedStateHandle["all"] = "null"
        }
        // Transformations.map only runs while something observes allResult or a LiveData derived
        // from it, so nothing loads until the UI observes.
        allResult = Transformations.map(savedStateHandle.getLiveData<String>("all")) {
            getInitData()
        }
        // switchMap drops the previous Listing's stream whenever a new Listing arrives.
        allPosts = Transformations.switchMap(allResult) { r: Listing<IntegralShop> -> r.pagedList }
        allNetworkState =
            Transformations.switchMap(allResult) { r: Listing<IntegralShop> -> r.networkState }
        allRefreshState =
            Transformations.switchMap(allResult) { r: Listing<IntegralShop> -> r.refreshState }
    }

    private fun getInitData():Listing<IntegralShop>{
        val sourceFactory = IntegralShopDataSourceFactory(
            api,type,retryExecutor
        )
        // Loads pages of 10 items, using the same executor for fetching and for retries.
        val allPagedList = sourceFactory.toLiveData(
            pageSize=10, fetchExecutor = retryExecutor
        )
        return Listing(pagedList = allPagedList,
            refreshState = Transformations.switchMap<PageKeyIntegralShopDataSource,NetworkState>(
                sourceFactory.sourceLiveData,
                Function{ it.initialLoad }
            ),
            networkState = Transformations.switchMap<PageKeyIntegralShopDataSource,NetworkState>(
                sourceFactory.sourceLiveData,
                Function{ it.networkState }
            ),
            refresh={sourceFactory.sourceLiveData.value?.invalidate()},
            retry={sourceFactory.sourceLiveData.value?.retryAllFailed()}
        )
    }

    fun getAllPosts(): LiveData<PagedList<IntegralShop>> {
        return allPosts
    }

    fun getAllNetworkState(): LiveData<NetworkState> {
        return allNetworkState
    }

    fun allRefresh() {
        // Does nothing while allResult holds no value, that is, before it is observed.
        allResult.value?.refresh?.invoke()
    }

    fun getAllRefreshState(): LiveData<NetworkState> {
        return allRefreshState
    }

    fun retry() {
        val listing = allResult.value
        listing?.retry?.invoke()
    }
}
