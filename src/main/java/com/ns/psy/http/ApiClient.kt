/*
 * Lazily creates one ApiService from Internet.retrofit on the first getApi call, then reuses it.
 */
package com.ns.psy.http

object ApiClient {
    private lateinit var api: ApiService
    fun getApi(): ApiService {
        if (!this::api.isInitialized) {
            api = Internet.retrofit.create(ApiService::class.java)
        }
        return api
    }
}
