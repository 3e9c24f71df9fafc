package com.vellatra.learn.paging.notify

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.MessageModel
import java.util.concurrent.Executor

/**
 * A simple data source factory which also provides a way to observe the last created data source.
 * This allows us to channel its network request status etc back to the UI. See the Listing
 * creation in the Repository class.
 */
class NotifyDataSourceFactory(
    private val service: HttpService,
    private val uId: String,
    private val cId: String,
    private val kind: String,
    private val subKind: String,
    private val retryExecutor: Executor
) : DataSource.Factory<String, MessageModel>() {

    /**
     * Holds the most recently created source, so the repository can reach its state and retry
     * through this LiveData.
     */
    val sourceLiveData = MutableLiveData<PageKeyNotifyDataSource>()

    override fun create(): DataSource<String, MessageModel> {
        val source = PageKeyNotifyDataSource(service, uId, cId, kind, subKind, retryExecutor)
        // postValue is used because create() may run on a background fetch thread.
        sourceLiveData.postValue(source)
        return source
    }
}
