/*
 * Builds a fresh learn-list data source each time the paging library asks for one, and posts it
 * through sourceLiveData so observers can reach the newest source's state and retry.
 */
package com.vellatra.learn.paging.learn

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.MainLearn

import java.util.concurrent.Executor

class LearnDataSourceFactory(
    private val service:HttpService,
    private val retryExecutor:Executor):DataSource.Factory<String,MainLearn>(){
    val sourceLiveData = MutableLiveData<PageKeyLearnDataSource>()
    override fun create(): DataSource<String, MainLearn> {
        val source=PageKeyLearnDataSource(service,retryExecutor)
        // postValue works when create() is called off the main thread.
        sourceLiveData.postValue(source)
        return source
    }
}
