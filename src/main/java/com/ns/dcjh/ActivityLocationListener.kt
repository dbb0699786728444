/*
 * Answers a web page's location request with results from the Baidu location SDK. A location
 * result becomes a successful reply carrying coordinates and region names. An SDK diagnostic
 * becomes a failed reply with a user-facing message. Both replies copy the activity's cached
 * action and, if one is cached, the user name. Both are serialized with Gson, Base64-encoded and
 * passed to the page's appResponse JavaScript function on the UI thread, so those caches should
 * hold the current request before location starts.
 */
package com.ns.dcjh

import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.google.gson.Gson
import com.ns.dcjh.bean.LocationResp
import com.ns.dcjh.bean.LocationSuccessResp
import com.ns.psy.utils.StringUtils

class ActivityLocationListener(val activity: WebActivity) : BDAbstractLocationListener() {

    /**
     * Fix types are reported as success; failure types get their reply from onLocDiagnosticMessage.
     */
    override fun onReceiveLocation(location: BDLocation) {
        // Only the seven listed codes are skipped; every other locType, including codes not named
        // here, is treated as a fix and answered as success.
        when(location.locType){
            BDLocation.TypeServerError, BDLocation.TypeNetWorkException, BDLocation.TypeCriteriaException,
            BDLocation.TypeOffLineLocationFail, BDLocation.TypeOffLineLocationNetworkFail,
            BDLocation.TypeServerDecryptError, BDLocation.TypeServerCheckKeyError -> {
                // 定位失败时不回传结果
            }
            else ->{
                Log.e("定位", StringBuffer(256)
                    .append("经纬度 ${location.longitude}  ${location.latitude}")
                    .append("adCode  ${location.adCode}")
                    .append(location.addrStr)
                    .append("${location.province} ${location.city} ${location.district}")
                    .toString())
                var resp = LocationSuccessResp()
                // action echoes the request held in actionCache; user_data stays null when no user
                // is cached.
                resp.action = activity.actionCache
                var user = activity.userDataCache
                if (user != null){
                    var data = resp.UserDataLocal()
                    data.name = user.name
                    resp.user_data = data
                }
                resp.status = true
                resp.message = ""
                var dataResult = resp.LocationBean()
                dataResult.longitude = location.longitude
                dataResult.latitude = location.latitude
                // accuracy is fixed at 0; the fix's own radius is not passed on to the page.
                dataResult.accuracy = 0
                dataResult.adCode = location.adCode
                dataResult.province = location.province
                dataResult.city = location.city
                dataResult.district = location.district
                resp.result = dataResult
                val respStr = Gson().toJson(resp)
                // The SDK callback may arrive off the main thread, and WebView calls must run on
                // the UI thread, so the JavaScript call is posted there.
                activity.runOnUiThread {
                    activity.mAgentWeb.jsAccessEntrace.quickCallJs("appResponse", StringUtils.strToBase64(respStr))
                }
                // Stopping after the first reported fix means one request yields at most one
                // success reply.
                activity.locationService.stop()
            }
        }
    }
    /**
     * Always sends a reply with status false, even for diagnostics that report a successful
     * network fix (types 1 and 2). The message depends on the pair of locType and diagnosticType;
     * pairs not listed below get an empty message.
     */
    override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String) {
        super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
        val sb = StringBuffer(256)
        sb.append("诊断结果: ")
        // This default survives only for TypeServerError with diagnosticType 8, the one branch
        // that does not reassign errMsg.
        var errMsg = "定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限"
        // Example: TypeNetWorkLocation with diagnosticType 2 gives the Wi-Fi hint, while the same
        // locType with diagnosticType 3 ends with an empty message.
        if (locType == BDLocation.TypeNetWorkLocation) {
            if (diagnosticType == 1) {
                sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好")
                sb.append("\n" + diagnosticMessage)
                errMsg = "网络定位成功，没有开启GPS，建议打开GPS会更好"
            } else if (diagnosticType == 2) {
                sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好")
                sb.append("\n" + diagnosticMessage)
                errMsg = "网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好"
            } else {
                errMsg = ""
            }
        } else if (locType == BDLocation.TypeOffLineLocationFail) {
            if (diagnosticType == 3) {
                sb.append("定位失败，请您检查您的网络状态")
                sb.append("\n" + diagnosticMessage)
                errMsg = "定位失败，请您检查您的网络状态"
            } else {
                errMsg = ""
            }
        } else if (locType == BDLocation.TypeCriteriaException) {
            if (diagnosticType == 4) {
                sb.append("定位失败，无法获取任何有效定位依据")
                sb.append("\n" + diagnosticMessage)
                errMsg = "定位失败，无法获取任何有效定位依据"
            } else if (diagnosticType == 5) {
                sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位")
                sb.append(diagnosticMessage)
                errMsg = "定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位"
            } else if (diagnosticType == 6) {
                sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试")
                sb.append("\n" + diagnosticMessage)
                errMsg = "定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试"
            } else if (diagnosticType == 7) {
                sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试")
                sb.append("\n" + diagnosticMessage)
                errMsg = "定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试"
            } else if (diagnosticType == 9) {
                sb.append("定位失败，无法获取任何有效定位依据")
                sb.append("\n" + diagnosticMessage)
                errMsg = "定位失败，无法获取任何有效定位依据"
            } else {
                errMsg = ""
            }
        } else if (locType == BDLocation.TypeServerError && diagnosticType == 8) {
            sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限")
            sb.append("\n" + diagnosticMessage)
        } else {
            errMsg = ""
        }
        // The diagnostic text built in sb is only logged; the page receives errMsg alone.
        val logStr: String = sb.toString()
        Log.e("TAG", logStr)
        var resp = LocationResp()
        resp.action = activity.actionCache
        var user = activity.userDataCache
        if (user != null){
            var data = resp.UserDataLocal()
            data.name = user.name
            resp.user_data = data
        }
        resp.status = false
        resp.message = errMsg
        val respStr = Gson().toJson(resp)
        activity.runOnUiThread {
            activity.mAgentWeb.jsAccessEntrace.quickCallJs("appResponse", StringUtils.strToBase64(respStr))
        }
    }
}
