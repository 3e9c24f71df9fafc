/*
 * Keeps the filter values for a paged question list and rebuilds that list whenever a saved query
 * key changes. Each filter is a String LiveData seeded from the injected QuestionDataSource;
 * changing a filter does not reload anything by itself. updateResult writes a new key into the
 * SavedStateHandle. The map on that key calls getInitData, which copies the filters' current
 * values into a fresh QuestionDataSourceFactory and returns a Listing. allPosts and the two state
 * streams then switch to the newest Listing, and allRefresh and retry act on whichever Listing is
 * current.
 */
package com.vellatra.learn.ui.questions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.Question
import com.vellatra.learn.paging.Listing
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.question.QuestionDataSource
import com.vellatra.learn.paging.question.QuestionDataSourceFactory
import com.vellatra.learn.utils.Logger
import java.util.concurrent.Executor

class QuestionCenterViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val retryExecutor: Executor,
    private val data: QuestionDataSource,
    private val api: HttpService
): ViewModel() {
    /**
     * KEY_ALL names the saved entry whose changes trigger reloads; VALUE_ALL is its starting
     * value.
     */
    companion object {
        const val KEY_ALL = "all"
        const val VALUE_ALL = ""
    }

    private val _idState = MutableLiveData<String>()
    val idState: MutableLiveData<String>
        get() = _idState
    private val _gradeState = MutableLiveData<String>()
    val gradeState: MutableLiveData<String>
        get() = _gradeState
    private val _stateState = MutableLiveData<String>()
    val stateState: MutableLiveData<String>
        get() = _stateState
    private val _subjectState = MutableLiveData<String>()
    val subjectState: MutableLiveData<String>
        get() = _subjectState
    private val _qIdState = MutableLiveData<String>()
    val qIdState: MutableLiveData<String>
        get() = _qIdState
    private val _tIdState = MutableLiveData<String>()
    val tIdState: MutableLiveData<String>
        get() = _tIdState
    private val _timeState = MutableLiveData<String>()
    val timeState: MutableLiveData<String>
        get() = _timeState
    private val _integralState = MutableLiveData<String>()
    val integralState: MutableLiveData<String>
        get() = _integralState

    val allPosts: LiveData<PagedList<Question>>
    val allNetworkState: LiveData<NetworkState>
    val allRefreshState: LiveData<NetworkState>
    private val allResult: LiveData<Listing<Question>>

    init {
        // A value already restored into the handle is kept, so a recreated ViewModel reloads with
        // the last accepted key rather than the default.
        if(!savedStateHandle.contains(KEY_ALL)) {
            savedStateHandle.set(KEY_ALL, VALUE_ALL)
        }
        // Integral is not seeded here. Until a value from setIntegral has been applied,
        // getInitData passes the text "null" for it, because toString on a null String? returns
        // that.
        _idState.value = data.uId
        _gradeState.value = data.grade
        _stateState.value = data.state
        _subjectState.value = data.subject
        _qIdState.value = data.qId
        _tIdState.value = data.tId
        _timeState.value = data.time
        // The key's value itself is never used; each change only signals map to build a new
        // Listing from the filters. This runs once the result gains an observer and again on every
        // key change.
        allResult = savedStateHandle.getLiveData<String>(KEY_ALL).map { getInitData()}
        allPosts = allResult.switchMap { it.pagedList }
        allNetworkState = allResult.switchMap { it.networkState }
        allRefreshState = allResult.switchMap { it.refreshState }
    }

    /**
     * Invalidating the current data source makes the paged LiveData ask the factory for a new one
     * with the same filters. Before any Listing exists, this does nothing.
     */
    fun allRefresh() { allResult.value?.refresh?.invoke() }

    fun retry() {
        val listing = allResult.value
        listing?.retry?.invoke()
    }

    /**
     * The input is split on colons. "grade:" gives two parts with an empty second, so it returns
     * false, while "grade:7" or text without a colon passes. A key equal to the stored one also
     * returns false, so an unchanged key causes no reload; otherwise storing it runs getInitData
     * through the map in init.
     */
    fun updateResult(result: String): Boolean {
        Logger.d(result)
        Logger.d("${result.split(":").size}")
        if(result.split(":").size >= 2 && result.split(":")[1].isNullOrEmpty()) return false
        if (savedStateHandle.get<String>(KEY_ALL) == result) return false
        savedStateHandle.set(KEY_ALL, result)
        return true
    }

    private fun getInitData(): Listing<Question> {
        val dataFactory = QuestionDataSourceFactory(api, QuestionDataSource(
                uId = _idState.value.toString(),
                grade = _gradeState.value.toString(),
                subject = _subjectState.value.toString(),
                state = _stateState.value.toString(),
                time = _timeState.value.toString(),
                qId = _qIdState.value.toString(),
                tId = _tIdState.value.toString(),
                integral = _integralState.value.toString()
        ), retryExecutor)
        // Pages hold 10 items and are fetched on retryExecutor, the same executor the data source
        // receives.
        val livePage = dataFactory.toLiveData(
            pageSize = 10,
            fetchExecutor = retryExecutor
        )
        // Both state streams follow whichever source the factory last published in sourceLiveData,
        // so after a refresh they track the new source.
        val refreshState = dataFactory.sourceLiveData.switchMap {
            it.initialLoad
        }
        val networkState = dataFactory.sourceLiveData.switchMap {
            it.networkState
        }
        // Both lambdas read sourceLiveData when called, so they act on the newest source and do
        // nothing if none exists yet.
        val retry: () -> Unit = {
            val listing = dataFactory.sourceLiveData.value
            listing?.retryAllFailed()
        }
        val refresh: () -> Unit = {
            dataFactory.sourceLiveData.value?.invalidate()
        }
        return Listing<Question>(
            pagedList = livePage,
            networkState = networkState,
            retry = retry,
            refresh = refresh,
            refreshState = refreshState
        )

    }

    /**
     * postValue applies the value later, on the main thread. getInitData sees a new filter only
     * after that, and the next accepted updateResult call is what rebuilds the list.
     */
    fun setSubjectState(subject: String) { _subjectState.postValue(subject) }

    fun setGradeState(grade: String) { _gradeState.postValue(grade) }

    fun setStateState(state: String) { _stateState.postValue(state) }

    fun setTimeState(time: String) { _timeState.postValue(time) }

    fun setIntegral(integral: String) { _integralState.postValue(integral) }

}
