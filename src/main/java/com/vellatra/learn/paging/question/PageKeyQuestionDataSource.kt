/*
 * Loads pages of Question items for the Paging library from the GetInfo endpoint and signs each
 * request with an MD5 of the filter fields. loadInitial fetches the first page synchronously.
 * loadAfter fetches later pages asynchronously and adds one to the page key each time. Both post
 * progress to networkState, and initialLoad tracks only the first page. On failure they store a
 * closure that retryAllFailed replays on retryExecutor.
 */
package com.vellatra.learn.paging.question

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.Question
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.LinkedHashMap
import java.util.concurrent.Executor

class PageKeyQuestionDataSource(private val service: HttpService, private val data: QuestionDataSource, private val retryExecutor: Executor):PageKeyedDataSource<String,Question>() {

    /**
     * Holds the load to replay after the latest failure; a success clears it and each error
     * handler replaces it.
     */
    private var retry:(()->Any)? = null

    val networkState =MutableLiveData<NetworkState>()

    /**
     * Receives states only from loadInitial and onInitError.
     */
    val initialLoad = MutableLiveData<NetworkState>()


    /**
     * Clears retry before dispatching it, so a stored load is replayed at most once; if the replay
     * fails again, its error handler stores a new closure.
     */
    fun retryAllFailed(){
        val prevRetry = retry
        retry  = null
        prevRetry?.apply {
            retryExecutor.execute {
                this()
            }
        }
    }

    /**
     * Blocks the calling thread in call.execute(). The page number and size are fixed at 1 and 20
     * instead of being taken from params, while loadAfter uses the library's requested size.
     */
    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, Question>) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        val map= LinkedHashMap<String,String>()
        val page=1.toString()
        val pageSize = 20
        // Rewrites the listed sentinel filter values to empty strings on the shared data object
        // itself, so the change lasts for later loads and for every source the factory creates.
        if (data.grade=="全部"){
            data.grade=""
        }
        if (data.subject=="全部"){
            data.subject=""
        }
        if (data.state=="不限"){
            data.state=""
        }
        if (data.time=="全部"){
            data.time=""
        }
        if (data.integral=="不限"){
            data.integral=""
        }

        // request signature: MD5 over the parameters followed by the salt
        val sign= MD5.stringToMD5(data.grade +data.integral+page+pageSize+data.qId+data.subject+data.state+data.tId+data.time+data.uId+"SIGN_SALT_PLACEHOLDER")
        // The signed string joins the fields in a different order from these map entries and
        // leaves out action, so adding or renaming a parameter means updating both the
        // concatenation and the map.
        map["uId"]=data.uId
        map["page"]=page
        map["pageCount"]=pageSize.toString()
        map["qId"]=data.qId
        map["grade"]=data.grade
        map["integral"]=data.integral
        map["subject"]=data.subject
        map["state"]=data.state
        map["time"]=data.time
        map["tId"]=data.tId
        map["sign"]=sign
        map["action"]="NewQATeacherList"


        Logger.d(map.toString())
        val call=service.getString2("GetInfo",map)
        try {
            val response= call.execute()
            retry = null
            // A null body, as Retrofit returns for an error status, becomes an exception so the
            // catch block reports it.
            val body=response.body()?:throw (NullPointerException())
            val jsonObject=JSONObject(body)

            Logger.d("loadInitial : $jsonObject")
            val res=jsonObject.getString("ret")
            val gson = Gson()

            if (res=="1"){
                networkState.postValue(NetworkState.LOADED)
                initialLoad.postValue(NetworkState.LOADED)
                val list = gson.fromJson<List<Question>>(jsonObject.optString("qAList"),
                    object : TypeToken<List<Question>>(){}.type)
                // No previous key because loading before the first page is never done; "3" is the
                // key the first loadAfter receives.
                callback.onResult(list,null,"3")
            }else{
                onInitError(params,callback,"no-data")

            }
        }catch (e:Exception){
            e.printStackTrace()
            // A null exception message becomes "unknown error" in onInitError.
            onInitError(params,callback,e.message)
        }

    }

    private fun onInitError(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, Question>, message: String?) {
        // Captures the original params and callback, so a replay requests the same first page and
        // delivers to the same callback.
        retry  = {
            loadInitial(params,callback)
        }
        val error = NetworkState.error(message ?: "unknown error")
        networkState.postValue(error)
        initialLoad.postValue(error)
    }

    /**
     * Left empty because loadInitial passes a null previous key, so there is nothing to load
     * before.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, Question>) {
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, Question>) {
        val map= LinkedHashMap<String,String>()
        val page = params.key
        val pageSize = params.requestedLoadSize
        if (data.grade=="全部"){
            data.grade=""
        }
        if (data.subject=="全部"){
            data.subject=""
        }
        if (data.state=="不限"){
            data.state=""
        }
        if (data.time=="全部"){
            data.time=""
        }
        if (data.integral=="不限"){
            data.integral=""
        }
        // Signed the same way as in loadInitial, with the key and requested size in place of the
        // fixed values.
        val sign= MD5.stringToMD5(data.grade +data.integral+page+pageSize+data.qId+data.subject+data.state+data.tId+data.time+data.uId+"SIGN_SALT_PLACEHOLDER")

        map["uId"]=data.uId
        map["page"]=page
        map["pageCount"]=pageSize.toString()
        map["qId"]=data.qId
        map["grade"]=data.grade
        map["integral"]=data.integral
        map["subject"]=data.subject
        map["state"]=data.state
        map["time"]=data.time
        map["tId"]=data.tId
        map["sign"]=sign
        map["action"]="NewQATeacherList"
        Logger.d("loadAfter: $map")
        networkState.postValue(NetworkState.LOADING)
        service.getString2(cgi = "GetInfo",map=map).enqueue(object :Callback<String>{
            override fun onFailure(call: Call<String>, t: Throwable) {
                onAfterError(params,callback,t.message)
            }

            // The parameter named data shadows the data field, so inside this method data is the
            // HTTP response, not the filter object.
            override fun onResponse(call: Call<String>, data: Response<String>) {
                try {
                    val body=data.body()?:throw (NullPointerException())
                    val jsonObject=JSONObject(body)
                    val res=jsonObject.getString("ret")
                    val gson = Gson()

                    if (res=="1"){
                        networkState.postValue(NetworkState.LOADED)
                        val list = gson.fromJson<List<Question>>(jsonObject.optString("qAList"),
                            object : TypeToken<List<Question>>(){}.type)
                        retry = null
                        // The next key is the current key plus one, so key "3" gives "4". A
                        // non-numeric key throws here, and the catch block reports it.
                        callback.onResult(list,(params.key.toInt()+1).toString())
                        Logger.d("loadAfter size: ${list.size}")

                    }else{
                        // If msg is absent, getString throws, and the error reported carries that
                        // exception's message instead of no-data.
                        val msg=jsonObject.getString("msg")
                        Logger.d("loadAfter msg: $msg")
                        onAfterError(params,callback,"no-data")
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    onAfterError(params,callback,e.message)
                }
            }

        })
    }

    private fun onAfterError(params: LoadParams<String>, callback: LoadCallback<String, Question>, message: String?) {
        // Unlike onInitError, this leaves initialLoad untouched.
        retry={
            loadAfter(params,callback)
        }
        networkState.postValue(NetworkState.error(message?:"unknown error"))
    }
}
