/*
 * OkHttp interceptor that rebuilds the outgoing request without changes, passes it down the chain
 * and returns the response as it comes back.
 */
package com.ns.psy.http.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor() : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        //创建一个Request
        val response = chain.proceed(request)
        return response
    }
}
