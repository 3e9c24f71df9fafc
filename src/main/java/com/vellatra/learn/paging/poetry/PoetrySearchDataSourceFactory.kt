/*
 * Creates a new PageKeyPoetrySearchDataSource each time the paging library asks for one. Each new
 * source is published through sourceLiveData, so observers can reach its networkState, initialLoad
 * and retryAllFailed.
 */
package com.vellatra.learn.paging.poetry

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.vellatra.learn.http.HttpService
import com.vellatra.learn.ui.poetry.PoetryList

import java.util.concurrent.Executor

class PoetrySearchDataSourceFactory constructor(private val service: HttpService,
                                                private val type :String,
                                                private val retryExecutor: Executor
) : DataSource.Factory<String,PoetryList>(){
    val sourceLiveData  = MutableLiveData<PageKeyPoetrySearchDataSource>()
    override fun create(): DataSource<String, PoetryList> {
        // The type argument becomes the search keyword. postValue delivers asynchronously, so
        // observers see the new source after create has returned.
        val source = PageKeyPoetrySearchDataSource(service,type,retryExecutor)
        sourceLiveData.postValue(source)
        return source
    }



}
