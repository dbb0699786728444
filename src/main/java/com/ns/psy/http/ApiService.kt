/*
 * Retrofit endpoint that returns the home request as an RxJava Observable.
 */
package com.ns.psy.http

import com.ns.psy.bean.BaseBean

import io.reactivex.Observable

import retrofit2.http.GET

interface ApiService {

    @GET("/home/indexNew")
    fun getHome(): Observable<BaseBean>


}
