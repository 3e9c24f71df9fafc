/*
 * Builds a Listing of MessageModel notifications. The data source factory becomes LiveData of
 * paged lists fetched on retryExecutor. The other Listing fields follow whichever data source the
 * factory created most recently.
 */
package com.vellatra.learn.paging.notify

import androidx.lifecycle.switchMap
import androidx.paging.toLiveData
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.MessageModel
import com.vellatra.learn.paging.Listing
import java.util.concurrent.Executor

/**
 * Repository implementation that returns a Listing of notifications loaded page by page
 * from the network.
 */
class NotifyByPageKeyRepository(
    private val kind: String,
    private val retryExecutor: Executor,
    private val api: HttpService
) : NotifyPostRepository {
    override fun postsOfNotify(
        uId: String,
        sub: String?,
        cId: String?,
        pageSize: Int
    ): Listing<MessageModel> {
        // A null sub or cId is passed on as an empty string.
        val sourceFactory = NotifyDataSourceFactory(
            api, uId, cId ?: "", kind, sub ?: "", retryExecutor
        )
        val livePagedList = sourceFactory.toLiveData(
            pageSize = pageSize,
            fetchExecutor = retryExecutor
        )
        // Retry and refresh act on the current source and do nothing before one exists. Refresh
        // invalidates the source so that the factory creates a new one.
        return Listing(
            pagedList = livePagedList,
            networkState = sourceFactory.sourceLiveData.switchMap {
                // switchMap moves to the new source's state each time the factory posts one.
                it.networkState
            },
            retry = {
                sourceFactory.sourceLiveData.value?.retryAllFailed()
            },
            refresh = {
                sourceFactory.sourceLiveData.value?.invalidate()
            },
            refreshState = sourceFactory.sourceLiveData.switchMap {
                it.initialLoad
            }
        )
    }
}
