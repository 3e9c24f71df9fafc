/*
 * Declares the Retrofit requests: form posts and a multipart post to named endpoints, and GET
 * requests with query maps; the Observable methods feed RxJava chains, while the Call methods are
 * run by the caller with execute or enqueue.
 */
package com.vellatra.learn.http

import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The app's server takes every action as a form post to one endpoint; the answer is JSON text.
 */
interface HttpService {
    /**
     * cgi is the endpoint name under the base URL, and each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("{cgi}")
    fun getDatas(@Path("cgi") cgi: String, @FieldMap map: Map<String, String>): Observable<String>

    @FormUrlEncoded
    @POST("{cgi}")
    fun getString2(@Path("cgi") cgi: String, @FieldMap map: Map<String, String?>): Call<String>

    @Multipart
    @POST("GetInfo")
    fun getFileData(@Part parts: List<MultipartBody.Part>): Observable<String>

    @GET("{path}")
    fun getDictionaryString(@Path("path") path: String, @QueryMap map: Map<String, String?>): Observable<String>

    @GET("{path}")
    fun getDictionaryString2(@Path("path") path: String, @QueryMap map: Map<String, String?>): Call<String>
}
