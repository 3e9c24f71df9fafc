/*
 * Loads poetry search results for one keyword from the dictionary service page by page, using page
 * numbers as string keys. loadInitial synchronously requests page 1 with 4 results, and loadAfter
 * enqueues each later page. A reply counts as good only when "status" is "0"; its "result" object
 * is then parsed into a PoetrySearch, and that object's list goes to the paging callback. A
 * failure posts an error state and stores a retry closure, which retryAllFailed runs once on
 * retryExecutor. networkState covers every load, while initialLoad covers only the first one.
 */
package com.vellatra.learn.paging.poetry

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.google.gson.Gson
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.ui.poetry.PoetryList
import com.vellatra.learn.ui.poetry.PoetrySearch
import com.vellatra.learn.utils.Logger

import java.util.concurrent.Executor

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
class PageKeyPoetrySearchDataSource constructor(
    private val service:HttpService,
    private val word :String,
    private val retryExecutor: Executor
):PageKeyedDataSource<String,PoetryList>(){
    //重试逻辑
    private var retry:(() -> Unit) ?=null
    /**
     * The retry is cleared before it is executed, so repeated calls cannot run the same failed
     * load twice. A new failure stores a fresh closure.
     */
    fun retryAllFailed(){
        val pre = retry
        retry = null
        pre?.let { runnable ->
            retryExecutor.execute {
                runnable.invoke()
            }
        }
    }

    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, PoetryList>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        val map = mutableMapOf<String,String?>()
        val query = mutableMapOf<String,String?>()
        query["appkey"]="YOUR_APP_KEY"
        query["keyword"]=word
        // The first page always asks for 4 entries and ignores params.requestedLoadSize. Later
        // pages send whatever size the paging library requests.
        query["pagesize"]="4"
        query["pagenum"]="1"
        Logger.d(map.toString())
        val search = service.getDictionaryString2(
            "search",
            query
        )
        try {
            val response = search.execute()//同步请求-会阻塞当前线程，不能在主线程中执行
            val body = response.body()
            // The retry is cleared before the reply is checked, so a null body, bad JSON or a
            // non-zero status sets it again through onInitError.
            retry = null
            val json = JSONObject(body!!)
            Logger.d("loadInitial : $json")
            if (json.getString("status")=="0"){
                networkState.postValue(NetworkState.LOADED)
                initialLoad.postValue(NetworkState.LOADED)
                val data: PoetrySearch  = Gson().fromJson(
                    json.optString("result"),
                    PoetrySearch::class.java
                )
                // The previous key is null, so nothing is ever loaded before page 1. The next key
                // is "2", so the first loadAfter requests pagenum 2.
                callback.onResult(data.list,null,"2")
            }else{
                onInitError(params,callback,"no-data")
            }
        }catch (e:Exception){
            e.printStackTrace()
            onInitError(params,callback,e.message)
        }
    }

    private fun onInitError(params: LoadInitialParams<String>,
                            callback: LoadInitialCallback<String, PoetryList>,
                            msg:String?){
        retry = {
            loadInitial(params,callback)
        }
        val state = NetworkState.error(msg ?: "unknown error")
        networkState.postValue(state)
        initialLoad.postValue(state)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, PoetryList>) {
        val map = mutableMapOf<String,String?>()
        val page = params.key
        val pageSize = params.requestedLoadSize
        val query = mutableMapOf<String,String?>()
        query["appkey"]="YOUR_APP_KEY"
        query["keyword"]=word
        query["pagesize"]="$pageSize"
        // The page number comes from the key returned by the previous load: "2" after the first
        // page, then "3", and so on.
        query["pagenum"]=page
        Logger.d("loadAfter: $map")
        networkState.postValue(NetworkState.LOADING)
        service.getDictionaryString2(
            "search",
            query
        ).enqueue(
            object :Callback<String>{
                override fun onFailure(call: Call<String>, t: Throwable) {
                    onAfterError(params,callback,t.message)
                }
                override fun onResponse(call: Call<String>, data: Response<String>) {
                    try {
                        val body = data.body()
                        val json = JSONObject(body!!)
                        // Any status other than "0" is reported as "no-data", and the server's
                        // "msg" is only logged. If "msg" is missing, getString throws and the
                        // catch reports that exception's message instead.
                        if (json.getString("status")=="0"){
                            networkState.postValue(NetworkState.LOADED)
                            val data: PoetrySearch  = Gson().fromJson(
                                json.optString("result"),
                                PoetrySearch::class.java
                            )
                            retry = null
                            // The next key is the current key plus one. A non-numeric key makes
                            // toInt throw, which the catch turns into an error with a stored
                            // retry.
                            callback.onResult(data.list, (params.key.toInt() + 1).toString())
                            Logger.d("loadAfter size: ${data.list.size}")
                        }else{
                            Logger.d("loadAfter msg: ${json.getString("msg")}")
                            onAfterError(params,callback,"no-data")
                        }
                    }catch (e :Exception){
                        e.printStackTrace()
                        onAfterError(params,callback,e.message)
                    }
                }
            }
        )


    }

    private fun onAfterError(params: LoadParams<String>,
                             callback: LoadCallback<String, PoetryList>,
                             msg :String?){
        // The retry reuses the same params and callback, so it requests the same page and delivers
        // the result to the same paging callback.
        retry = {
            loadAfter(params,callback)
        }
        networkState.postValue(NetworkState.error(msg ?: "unknown error"))
    }

    /**
     * This stays empty because results are only appended after the first page.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, PoetryList>) {

    }
}
