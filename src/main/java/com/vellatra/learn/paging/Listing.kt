/*
 * Bundles what a paged screen observes and calls: the paged items, load states, and the refresh
 * and retry actions.
 */
package com.vellatra.learn.paging

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class Listing<T>(
        val pagedList : LiveData<PagedList<T>>,
        val networkState : LiveData<NetworkState>,
        val refreshState: LiveData<NetworkState>,
        val refresh : ()->Unit,
        val retry : ()->Unit)
