/*
 * Supplies the Retrofit for API calls. It uses AppConfig.baseUrl, Gson conversion, RxJava2 call
 * adapters, and an OkHttp client that adds headers through HeaderInterceptor, with 15-second
 * connect and read timeouts.
 */
package com.ns.psy.http

import com.ns.psy.config.AppConfig
import com.ns.psy.http.interceptor.HeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit 实例，地址取 AppConfig.baseUrl
 */
object Internet {
    /**
     * A getter, so every read builds a new Retrofit and a new OkHttp client.
     */
    val retrofit: Retrofit
        get() = Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl)
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(HeaderInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}
