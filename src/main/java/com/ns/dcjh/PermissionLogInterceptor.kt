/*
 * Logs each web-page permission request with its URL, permissions as JSON and action, then lets
 * the normal permission flow continue.
 */
package com.ns.dcjh

import android.util.Log
import com.google.gson.Gson
import com.just.agentweb.PermissionInterceptor

object PermissionLogInterceptor : PermissionInterceptor {
    override fun intercept(url: String?, permissions: Array<String>?, action: String?): Boolean {
        /**
         * return true 的话不走系统申请
         */
        Log.e("TAG", "mUrl:" + url + "  permission:" + Gson().toJson(permissions) + " action:" + action)
        return false
    }
}
