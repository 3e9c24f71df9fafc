/*
 * Loads shop items page by page from the GetInfo endpoint with action ShopList, using page numbers
 * held as string keys. loadInitial fetches page 1 and blocks until it arrives, while loadAfter
 * fetches later pages in the background. Both report progress through networkState, and
 * initialLoad also tracks the first page. A failed load stores a closure that repeats it, and
 * retryAllFailed runs that closure on the retry executor. Each request is signed with an MD5 of
 * the page, page size, type and a fixed salt string.
 */
package com.vellatra.learn.paging.integral

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.IntegralShop
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5

import java.util.concurrent.Executor

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PageKeyIntegralShopDataSource(private val service: HttpService,
                                    private val type: String,
                                    private val retryExecutor: Executor) : PageKeyedDataSource<String, IntegralShop>() {

    /**
     * The last failed load to repeat, or null when nothing has failed since the last successful
     * response.
     */
    private var retry: (() -> Any)? = null

    fun retryAllFailed() {
        val prevRetry = retry
        // The stored retry is cleared before it runs, so a new failure inside the rerun can store
        // its own closure without being wiped.
        retry = null
        prevRetry?.let {
            // Runs on the executor because a retried loadInitial blocks on its network call.
            retryExecutor.execute {
                it()
            }
        }
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, IntegralShop>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        val map = mutableMapOf<String, String>()
        val page = 1
        // sign is built from page "1", page size "10", type and the salt
        val sign = MD5.stringToMD5("110${type}SIGN_SALT")
        map["page"] = page.toString()
        map["pageCount"] = 10.toString()
        map["id"] = ""
        map["type"] = type
        map["sign"] = sign
        map["action"] = "ShopList"
        Logger.d(map.toString())
        val call = service.getString2("GetInfo", map)
        try {
            // execute blocks this thread until the response arrives; a null body makes body!!
            // throw, and the catch then reports it as an error.
            val body = call.execute().body()
            retry = null
            val json = JSONObject(body!!)
            Logger.d("loadInitial : $json")
            val ret = json.getString("ret")
            // Only ret "1" counts as success; any other value is reported as "no-data".
            if (ret == "1") {
                networkState.postValue(NetworkState.LOADED)
                initialLoad.postValue(NetworkState.LOADED)
                val list: List<IntegralShop> = Gson().fromJson(json.optString("shopList"), object : TypeToken<List<IntegralShop>>() {}.type)
                // There is no previous key, since pages are only appended; the next key "2"
                // arrives in loadAfter as params.key.
                callback.onResult(list, null, "2")
            } else {
                onInitError(params, callback, "no-data")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onInitError(params, callback, e.message)
        }
    }

    private fun onInitError(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, IntegralShop>,
                            msg: String?) {
        // Captures the same params and callback, so a retry finishes this same initial load.
        retry = {
            loadInitial(params, callback)
        }
        val error = NetworkState.error(msg ?: "unknown error")
        networkState.postValue(error)
        initialLoad.postValue(error)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, IntegralShop>) {
        val map = mutableMapOf<String, String>()
        val page = params.key
        val pageSize = params.requestedLoadSize
        // For key "2" and size 10, the signed text is "210" followed by the type and the salt.
        val sign = MD5.stringToMD5("$page$pageSize${type}SIGN_SALT")
        map["page"] = page
        map["pageCount"] = pageSize.toString()
        map["id"] = ""
        map["type"] = type
        map["sign"] = sign
        map["action"] = "ShopList"
        Logger.d("loadAfter: $map")
        networkState.postValue(NetworkState.LOADING)
        // enqueue returns at once, and this callback delivers the page later.
        service.getString2("GetInfo", map).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                onAfterError(params, callback, t.message)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    val body = response.body()!!
                    val json = JSONObject(body)
                    val ret = json.getString("ret")
                    if (ret == "1") {
                        networkState.postValue(NetworkState.LOADED)
                        val list: ArrayList<IntegralShop> = Gson().fromJson(json.optString("shopList"), object : TypeToken<List<IntegralShop>>() {}.type)
                        retry = null
                        // The next key is this page plus one, so "2" gives "3"; a key that is not
                        // an integer makes toInt throw into the catch.
                        callback.onResult(list, (params.key.toInt() + 1).toString())
                        Logger.d("loadAfter size: ${list.size}")
                    } else {
                        Logger.d("loadAfter msg: ${json.getString("msg")}")
                        onAfterError(params, callback, "no-data")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    onAfterError(params, callback, e.message)
                }
            }

        })
    }

    /**
     * Left empty, so no pages are ever loaded before the first one.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, IntegralShop>) {
    }

    private fun onAfterError(params: LoadParams<String>, callback: LoadCallback<String, IntegralShop>,
                             msg: String?) {
        retry = {
            loadAfter(params, callback)
        }
        val error = NetworkState.error(msg ?: "unknown error")
        // Only networkState changes here; initialLoad keeps its last value, because later pages do
        // not affect the first-page state.
        networkState.postValue(error)
    }

    /**
     * 网络状态
     */
    val networkState = MutableLiveData<NetworkState>()

    /**
     * 初始化网络状态
     */
    val initialLoad = MutableLiveData<NetworkState>()
}
