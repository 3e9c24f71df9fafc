/*
 * Loads LearnVideoModel lists for one kind from the GetInfo request page by page, using the page
 * number as a string key. loadInitial runs its request synchronously and passes "2" as the next
 * key. loadAfter enqueues an asynchronous request and passes the current key plus one. Both post
 * LOADING, then LOADED or an error, to networkState, and the initial load also posts to
 * initialLoad. A failed load stores a closure that repeats it with the same params and callback,
 * and retryAllFailed runs that closure once on retryExecutor.
 */
package com.vellatra.learn.paging.learn.video

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.LearnVideoModel
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.Executor

class PageKeyLearnVideoDataSource(
    val service: HttpService,
    val kind: String,
    private val retryExecutor: Executor
) : PageKeyedDataSource<String, LearnVideoModel>() {
    /**
     * Holds the most recent failed load as a closure, and a response clears it so that
     * retryAllFailed has nothing left to rerun.
     */
    private var retry: (() -> Any)? = null
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()

    /**
     * Takes the closure and nulls the field before scheduling it, so a second call made before the
     * rerun finishes schedules nothing. If the rerun fails again, its error handler stores a fresh
     * closure.
     */
    fun retryAllFailed() {
        val prevRetry = retry
        retry = null
        prevRetry?.let {
            retryExecutor.execute {
                it.invoke()
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, LearnVideoModel>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        // A LinkedHashMap keeps the query parameters in insertion order.
        val hashMap = LinkedHashMap<String, String>()
        // sign = MD5(kind + page + pageCount + secret), here page 1 and pageCount 5
        val md5 = MD5.stringToMD5(kind + "15YOUR_SIGN_SECRET")
        hashMap["page"] = 1.toString()
        hashMap["pageCount"] = 5.toString()
        hashMap["kind"] = kind
        hashMap["vId"] = ""
        hashMap["sign"] = md5
        hashMap["action"] = "VideoList"
        Logger.d(hashMap.toString())
        val request = service.getString2("GetInfo", hashMap)
        try {
            // This is a blocking call, so the page or the error state is delivered before
            // loadInitial returns.
            val response = request.execute()
            val resultText = response.body()!!
            // Cleared as soon as a body is read, even when ret is not "1", because onInitError
            // then sets it again.
            retry = null
            val jsonObject = JSONObject(resultText)
            Logger.d("loadInitial : $jsonObject")
            // Only ret "1" counts as success. Any other value, or an exception from parsing,
            // becomes an error state.
            if (jsonObject.getString("ret") == "1") {
                networkState.postValue(NetworkState.LOADED)
                initialLoad.postValue(NetworkState.LOADED)
                val type = object : TypeToken<List<LearnVideoModel>>() {}.type
                val videoInfoList = jsonObject.optString("videoInfoList")
                val data: List<LearnVideoModel> = Gson().fromJson(videoInfoList, type)
                // There is no previous key. Page 1 has just been loaded, so the next key is "2".
                callback.onResult(data, null, "2")
            } else {
                onInitError(params, callback, "no-data")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            onInitError(params, callback, ex.message)
        }
    }

    private fun onInitError(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, LearnVideoModel>,
        message: String?
    ) {
        // The closure captures the original params and callback, so a retry reissues the same
        // initial request.
        retry = {
            loadInitial(params, callback)
        }
        // A null exception message is reported as "unknown error".
        val error = NetworkState.error(message ?: "unknown error")
        networkState.postValue(error)
        initialLoad.postValue(error)
    }

    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<String, LearnVideoModel>
    ) {
        val hashMap = LinkedHashMap<String, String>()
        val page = params.key
        val pageCount = params.requestedLoadSize
        // The sign input is kind, page key and requested size joined as text, then the constant
        // suffix. For example, kind "a", key "3" and size 10 give "a310" before the suffix.
        val md5 = MD5.stringToMD5(kind + page + pageCount + "YOUR_SIGN_SECRET")
        hashMap["page"] = page
        hashMap["pageCount"] = pageCount.toString()
        hashMap["kind"] = kind
        hashMap["vId"] = ""
        hashMap["sign"] = md5
        hashMap["action"] = "VideoList"
        Logger.d("loadAfter: $hashMap")
        networkState.postValue(NetworkState.LOADING)
        // enqueue returns at once, and the callback below later delivers the page or an error.
        service.getString2("GetInfo", hashMap)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    onAfterError(params, callback, t.message)
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        val body = JSONObject(response.body()!!)
                        if (body.getString("ret") == "1") {
                            networkState.postValue(NetworkState.LOADED)
                            val type = object : TypeToken<List<LearnVideoModel>>() {}.type
                            val data: ArrayList<LearnVideoModel> =
                                Gson().fromJson(body.optString("videoInfoList"), type)
                            retry = null
                            // The next key is the current key plus one, so "2" leads to "3". toInt
                            // throws on a non-numeric key, and the catch below turns that into an
                            // error state.
                            callback.onResult(data, (params.key.toInt() + 1).toString())
                            Logger.d("loadAfter size: ${data.size}")
                        } else {
                            Logger.d("loadAfter msg: ${body.getString("msg")}")
                            onAfterError(params, callback, "no-data")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onAfterError(params, callback, e.message)
                    }
                }
            })
    }

    private fun onAfterError(
        params: LoadParams<String>,
        callback: LoadCallback<String, LearnVideoModel>,
        message: String?
    ) {
        // Retrying reruns loadAfter with the same key and callback.
        retry = {
            loadAfter(params, callback)
        }
        // Unlike onInitError, this updates only networkState and leaves initialLoad at its last
        // value.
        val error = NetworkState.error(message ?: "unknown error")
        networkState.postValue(error)
    }

    override fun loadBefore(
        params: LoadParams<String>,
        callback: LoadCallback<String, LearnVideoModel>
    ) {

    }
}
