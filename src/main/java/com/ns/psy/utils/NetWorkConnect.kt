/*
 * Reports connectivity: true only when an active network exists and is connected; with no active
 * network, false.
 */
package com.ns.psy.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkConnect {

    /**
     * 是否有可用网络
     */
    fun isNetConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
