// Stand-in for paging-runtime-ktx 2.x (androidx.paging.toLiveData), not served by Maven Central.
package androidx.paging

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import java.util.concurrent.Executor

/**
 * Unlike paging-runtime-ktx, no initialLoadKey or boundaryCallback parameters.
 */
fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(
    pageSize: Int,
    fetchExecutor: Executor = ArchTaskExecutor.getIOThreadExecutor()
): LiveData<PagedList<Value>> = LivePagedListBuilder(this, pageSize).setFetchExecutor(fetchExecutor).build()
