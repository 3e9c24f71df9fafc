package com.vellatra.learn.http

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object HttpRetrofit {
    /** The app's own server; the dictionary and poetry hosts are named where they are called. */
    private const val BASE_URL = "https://app.example/"

    /**
     * The one setting for every base URL: the system property `learn.server` (scheme, host and
     * port, e.g. http://127.0.0.1:8080) replaces the host of each URL and keeps its path.
     */
    fun url(url: String): String {
        val server = System.getProperty("learn.server")?.trimEnd('/') ?: return url
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2))
    }

    private var retrofit: Retrofit? = null

    @get:JvmName("stringRetrofit")
    val stringRetrofit: Retrofit
        get() = getStringRetrofit()

    /**
     * One lock so two threads cannot each build and store an instance.
     */
    @Synchronized
    fun getStringRetrofit(): Retrofit {
        val base = url(BASE_URL)
        // The cache counts only while its base matches, so changing learn.server at runtime builds
        // a new Retrofit.
        retrofit?.let { if (it.baseUrl().toString() == base) return it }
        return Retrofit.Builder().baseUrl(base)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().also { retrofit = it }
    }
}
