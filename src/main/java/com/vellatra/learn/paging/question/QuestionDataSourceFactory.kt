/*
 * Builds a new PageKeyQuestionDataSource whenever the paging library asks for one. Every source
 * shares the same service, filter object and executor. Each new source is published through
 * sourceLiveData, so callers can reach the current source's state and retry.
 */
package com.vellatra.learn.paging.question

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.Question
import java.util.concurrent.Executor

class QuestionDataSourceFactory(private val service: HttpService,private val data: QuestionDataSource ,private val retryExecutor: Executor): DataSource.Factory<String,Question>() {

    val sourceLiveData = MutableLiveData<PageKeyQuestionDataSource>()
    override fun create(): DataSource<String, Question> {
        val source = PageKeyQuestionDataSource(service,data,retryExecutor)
        sourceLiveData.postValue(source)
        return source
    }

}
