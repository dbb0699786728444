/*
 * Handles the yes/no result of a permission request for the given WebActivity. When granted, it
 * registers the activity's listener with its location service and then starts the service. When
 * denied, it builds a failed LocationResp with the cached action and a message asking the user to
 * enable location permission. It serializes that reply with Gson and passes it, Base64-encoded, to
 * the page's appResponse function on the UI thread.
 */
package com.ns.dcjh

import com.google.gson.Gson
import com.ns.dcjh.bean.LocationResp
import com.just.agentweb.JsAccessEntrace
import com.ns.psy.utils.StringUtils
import io.reactivex.functions.Consumer

class PermissionResultConsumer(private val activity: WebActivity) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        if (t) { // 同意权限，开启定位
            // 注册监听函数
            activity.locationService.registerListener(activity.mListener)
            // 开启定位
            activity.locationService.start()
        } else { // 拒绝了权限，请前往开启
            val loginResp = LocationResp()
            loginResp.action = activity.actionCache
            val cacheUserData = activity.userDataCache
            // The user_data block is left out entirely when no user data is cached.
            if (null != cacheUserData) {
                val userDataLocal: LocationResp.UserDataLocal =
                    loginResp.UserDataLocal()
                userDataLocal.name = cacheUserData.name
                loginResp.user_data = userDataLocal
            }
            loginResp.status = false
            loginResp.message = "请开启定位权限"
            val result = Gson().toJson(loginResp)
            activity.runOnUiThread {
                val accessEntrace: JsAccessEntrace = activity.mAgentWeb.jsAccessEntrace
                accessEntrace.quickCallJs("appResponse", StringUtils.strToBase64(result))
            }
        }
    }

}
