/*
 * Loads the weekly learn list page by page with a signed "GetInfo" request and reports progress
 * through two LiveData states. loadInitial fetches page 1 synchronously and hands back the key
 * "2", and loadAfter fetches each later page asynchronously and returns the key plus one. Any
 * failure stores a closure in retry that repeats that load, and retryAllFailed runs it on the
 * executor.
 */
package com.vellatra.learn.paging.learn

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.MainLearn
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5

import java.util.concurrent.Executor

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PageKeyLearnDataSource(
    val service:HttpService,
    private val retryExecutor:Executor):PageKeyedDataSource<String,MainLearn>(){
    /**
     * Tracks both first and later loads, while initialLoad tracks only the first.
     */
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, MainLearn>) {

    }
    /**
     * Holds the last failed load: a success clears it and an error replaces it.
     */
    private var retry:(()->Unit)? =null
    fun retryAllFailed(){
        // Clearing it before running means a second call cannot run the same retry twice, and a
        // retry that fails again stores a new closure.
        val prevRetry =retry
        retry = null
        prevRetry?.let { retryExecutor.execute{
            it()
        }}
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, MainLearn>) {
        // postValue is used because this can run off the main thread, which the blocking execute()
        // below needs.
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        // The first request is always page 1 with 5 items, whatever params asks for.
        val pageCount = 5
        val page = 1
        // Request signature: MD5 of page, page size and the shared salt
        val sign = MD5.stringToMD5("$page${pageCount}SIGN_SALT_PLACEHOLDER")
        val map: MutableMap<String, String> = mutableMapOf()
        map["page"] = page.toString()
        map["pageCount"] = pageCount.toString()
        map["sign"] = sign
        map["action"] = "WeeklyList"
        Logger.d(map.toString())

        val call = service.getString2("GetInfo",map)
        try {
            val data = call.execute().body()
            // Cleared once a response arrives, so a body that then fails to parse still sets a new
            // retry through onInitError.
            retry = null
            val json = JSONObject(data!!)
            Logger.d("loadInitial : $json")
            // Only a "ret" of "1" counts as success, and a missing "ret" throws and goes to the
            // catch.
            if (json.getString("ret") == "1"){

                networkState.postValue(NetworkState.LOADED)
                initialLoad.postValue(NetworkState.LOADED)
                val list = Gson().fromJson<List<MainLearn>>(json.optString("weeklyList"),object :TypeToken<List<MainLearn>>(){}.type)
                // A null previous key stops loads before the first page, and the key "2" makes
                // loadAfter continue at page 2.
                callback.onResult(list,null,"2")
            }else{
                onInitError(params,callback,"no-data")
            }
        }catch (e:Exception){
            e.printStackTrace()
            onInitError(params,callback,e.message)
        }

    }

    private fun onInitError(params: LoadInitialParams<String>,callback: LoadInitialCallback<String, MainLearn>,message:String?) {
        // The closure captures these same params and callback, so a retry repeats this exact
        // initial load.
        retry = {
            loadInitial(params, callback) }
        val error = NetworkState.error(message ?: "unknown error")
        networkState.postValue(error)
        initialLoad.postValue(error)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, MainLearn>) {
        val map : MutableMap<String,String> = mutableMapOf()
        val page = params.key
        val pageCount = params.requestedLoadSize
        val sign = MD5.stringToMD5("$page${pageCount}SIGN_SALT_PLACEHOLDER")
        map["page"] = page
        map["pageCount"] = pageCount.toString()
        map["sign"] = sign
        map["action"] ="WeeklyList"
        Logger.d("loadAfter: $map")
        networkState.postValue(NetworkState.LOADING)
        // enqueue returns at once and delivers the result to the callback, unlike the blocking
        // call in loadInitial.
        service.getString2("GetInfo",map).enqueue(object :Callback<String>{
            override fun onFailure(call: Call<String>, t: Throwable) {
               onAfterError(params,callback,t.message)
            }

            override fun onResponse(call: Call<String>, data: Response<String>) {
                try {
                    val dataStr = data.body()!!
                    val json = JSONObject(dataStr)
                    if (json.getString("ret") == "1"){
                        networkState.postValue(NetworkState.LOADED)
                        val list = Gson().fromJson<ArrayList<MainLearn>>(json.optString("weeklyList"),object :TypeToken<List<MainLearn>>(){}.type)
                        retry = null
                        // The next key is the current page plus one, so "2" gives "3". A
                        // non-numeric key throws here and is reported as an error.
                        callback.onResult(list,(page.toInt()+1).toString())
                        Logger.d("loadAfter size: ${list.size}")
                    }else{
                        Logger.d("loadAfter msg: ${json.getString("msg")}")
                        onAfterError(params,callback,"no-data")
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    onAfterError(params,callback,e.message)
                }
            }
        })
    }
    /**
     * Only networkState gets the error here, and initialLoad keeps the value left by the first
     * load.
     */
    private fun onAfterError(params: LoadParams<String>,callback: LoadCallback<String, MainLearn>,message:String?){
        retry = {loadAfter(params,callback) }
        networkState.postValue(NetworkState.error(message?:"unknown error"))
    }



}
