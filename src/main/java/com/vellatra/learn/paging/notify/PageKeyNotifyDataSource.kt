/*
 * Loads a paged list of notification messages from the HTTP service, using page numbers as string
 * keys. loadInitial fetches page 1 synchronously on the calling thread, while loadAfter fetches
 * later pages asynchronously through Retrofit's enqueue. Both treat a reply as good only when its
 * "ret" field is "1", and then parse the "messageList" array into MessageModel items with Gson.
 * Each attempt reports its progress through networkState, and the first load also reports through
 * initialLoad. A failed load stores a closure that repeats it with the same params and callback,
 * and retryAllFailed later runs that closure once on retryExecutor.
 */
package com.vellatra.learn.paging.notify

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.MessageModel
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5

import java.util.concurrent.Executor

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 通知消息列表分页
 * 使用     分页key
 */
@Suppress("UNCHECKED_CAST")
class PageKeyNotifyDataSource constructor(
    private val service:HttpService,
    private val uId :String,
    private val cId :String,
    private val kind :String,
    private var subKind:String,
    private val retryExecutor: Executor
):PageKeyedDataSource<String,MessageModel>(){
    //重试逻辑
    private var retry:(() -> Unit) ?=null
    /**
     * The pending retry is read and cleared before it runs, so a second call made while a retry is
     * under way finds nothing to do. If the retried load fails again, its error handler stores a
     * new closure.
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

    /**
     * Both loadInitial and loadAfter post LOADING, LOADED or an error here.
     */
    val networkState = MutableLiveData<NetworkState>()
    /**
     * Only loadInitial and onInitError write this value, so it reflects the first page alone.
     */
    val initialLoad = MutableLiveData<NetworkState>()
    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, MessageModel>) {
        val map = mutableMapOf<String,String?>()
        // The signed string joins cId, kind, page, page size, subKind and uId in that order. Here
        // "120" is page "1" followed by page size "20", which matches the page and pageCount
        // values sent below.
        val sign = MD5.stringToMD5(cId+kind+"120"+subKind+uId+"YOUR_SIGN_SALT")
        map["kind"]=kind
        map["page"]=1.toString()
        map["pageCount"]=20.toString()
        map["subKind"]=subKind
        map["uId"]=uId
        map["cId"]=cId
        map["sign"]=sign
        map["action"]="MessageList"
        Logger.d("loadInitial: $map")
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        val call = service.getString2("GetInfo",map)
        try {
            val response = call.execute()//同步请求-会阻塞当前线程，不能在主线程中执行
            val body = response.body()
            retry = null
            // A null body makes body!! throw, and so does malformed JSON. Both cases land in the
            // catch and become an error state with a stored retry.
            val json = JSONObject(body!!)
            if (json.getString("ret")=="1"){
                initialLoad.postValue(NetworkState.LOADED)
                networkState.postValue(NetworkState.LOADED)
                val data: List<MessageModel> = Gson().fromJson(
                    json.optString("messageList"),
                    object : TypeToken<List<MessageModel>>() {}.type
                )
                Logger.d("loadInitial : $data")
                // The previous key is null and the next key is "2", so the first loadAfter asks
                // for page 2. The requested size in params is ignored, and this request always
                // asks for 20 items.
                callback.onResult(data,null,"2")
            }else{
                onInitError(params,callback,"no-data")
            }
        }catch (e:Exception){
            e.printStackTrace()
            onInitError(params,callback,e.message)
        }
    }

    private fun onInitError(params: LoadInitialParams<String>,
                            callback: LoadInitialCallback<String, MessageModel>,
                            msg:String?){
        // The retry reuses the original params and callback, so a retried first load still
        // delivers its result to the same paging callback.
        retry = {
            loadInitial(params,callback)
        }
        val state = NetworkState.error(msg ?: "unknown error")
        networkState.postValue(state)
        initialLoad.postValue(state)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, MessageModel>) {
        val map = mutableMapOf<String,String?>()
        val page = params.key
        val pageSize = params.requestedLoadSize
        // The field order is the same as in the first signature. For example, key "3" with a
        // requested size of 20 signs cId+kind+"3"+"20"+subKind+uId.
        val sign = MD5.stringToMD5(cId+kind+page+pageSize+subKind+uId+"YOUR_SIGN_SALT")
        map["kind"]=kind
        map["page"]=page
        map["pageCount"]=pageSize.toString()
        map["subKind"]=subKind
        map["uId"]=uId
        map["cId"]=cId
        map["sign"]=sign
        map["action"]="MessageList"
        Logger.d("loadAfter: $map")
        networkState.postValue(NetworkState.LOADING)
        // enqueue returns at once, so networkState stays LOADING until onResponse or onFailure
        // posts a new state.
        service.getString2("GetInfo",map).enqueue(
            object :Callback<String>{
                override fun onFailure(call: Call<String>, t: Throwable) {
                    onAfterError(params,callback,t.message)
                }
                override fun onResponse(call: Call<String>, data: Response<String>) {
                    try {
                        val body = data.body()
                        val json = JSONObject(body!!)
                        if (json.getString("ret")=="1"){
                            val list: List<MessageModel> = Gson().fromJson(
                                json.optString("messageList"),
                                object : TypeToken<List<MessageModel>>() {}.type
                            )
                            retry = null
                            // The next key is the current key plus one, so "2" gives "3". A key
                            // that is not a number makes toInt throw, and the catch below turns
                            // that into an error with a stored retry.
                            callback.onResult(list, (params.key.toInt() + 1).toString())
                            Logger.d("loadAfter size: ${list.size}")
                        }else{
                            // If the reply has no "msg" field, getString throws here. The catch
                            // then reports that exception's message instead of "no-data".
                            Logger.d("loadAfter msg: ${json.getString("msg")}")
                            onAfterError(params,callback,"no-data")
                        }
                        networkState.postValue(NetworkState.LOADED)
                    }catch (e :Exception){
                        e.printStackTrace()
                        onAfterError(params,callback,e.message)
                    }
                }
            }
        )


    }

    private fun onAfterError(params: LoadParams<String>,
                             callback: LoadCallback<String, MessageModel>,
                             msg :String?){
        retry = {
            loadAfter(params,callback)
        }
        networkState.postValue(NetworkState.error(msg ?: "unknown error"))
    }

    /**
     * This stays empty because pages are only appended. loadInitial returns a null previous key,
     * so the paging library has no earlier page to request.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, MessageModel>) {

    }
}
