package com.ns.psy.utils

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * One LocationClient on the application context; each start() asks for a single fix.
 */
class LocationService(context: Context) {

    /**
     * Keeps the application context rather than an Activity; falls back to the given context if
     * that is null.
     */
    private val client = LocationClient(context.applicationContext ?: context)

    init {
        // GPS on, Baidu coordinates, with address, one-shot (no scan span)
        val option = LocationClientOption()
        option.setOpenGps(true)
        // bd09ll is Baidu's latitude/longitude system, so these coordinates differ from raw WGS84
        // GPS values.
        option.setCoorType("bd09ll")
        option.setIsNeedAddress(true)
        // The option is fixed here; start() and stop() never change it.
        client.setLocOption(option)
    }

    /**
     * Registering the same listener twice keeps one registration; always true.
     */
    fun registerListener(listener: BDAbstractLocationListener): Boolean {
        client.registerLocationListener(listener)
        return true
    }

    fun unregisterListener(listener: BDAbstractLocationListener) {
        client.unRegisterLocationListener(listener)
    }

    fun start() {
        client.start()
    }

    fun stop() {
        client.stop()
    }
}
