/*
 * Creates a new page-keyed shop data source each time paging asks for one, and publishes it
 * through sourceLiveData. Observers can then reach the current source's load states and its retry
 * action, which change whenever a fresh source replaces the old one.
 */
package com.vellatra.learn.paging.integral

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.IntegralShop

import java.util.concurrent.Executor

class IntegralShopDataSourceFactory(private val service: HttpService,
                                    private val type: String,
                                    private val retryExecutor: Executor) : DataSource.Factory<String, IntegralShop>() {

    val sourceLiveData = MutableLiveData<PageKeyIntegralShopDataSource>()
    override fun create(): DataSource<String, IntegralShop> {
        val source = PageKeyIntegralShopDataSource(service, type, retryExecutor)
        // postValue lets create run off the main thread; observers receive the new source later,
        // not during this call.
        sourceLiveData.postValue(source)
        return source
    }

}
