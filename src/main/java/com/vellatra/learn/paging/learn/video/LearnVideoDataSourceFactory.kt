/*
 * Builds a fresh video-list data source for the fixed kind each time the paging library asks, and
 * posts it through sourceLiveData so observers can reach the newest source's network state and
 * retry.
 */
package com.vellatra.learn.paging.learn.video

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.LearnVideoModel

import java.util.concurrent.Executor

class LearnVideoDataSourceFactory(
    private val service:HttpService,
    private val kind:String,
    private val retryExecutor:Executor):DataSource.Factory<String,LearnVideoModel>(){
    val sourceLiveData = MutableLiveData<PageKeyLearnVideoDataSource>()
    override fun create(): DataSource<String, LearnVideoModel> {
        val source=PageKeyLearnVideoDataSource(service,kind,retryExecutor)
        sourceLiveData.postValue(source)
        return source
    }
}
