/*
 * Receives the result of a social-platform authorization and reports it to the web page held by
 * WebActivity. Each reply is a WcLoginResp tagged with the activity's cached action. It is
 * serialized with Gson, Base64-encoded and passed to the page's appResponse function on the UI
 * thread. On success, profile fields are copied from the returned map and a nonce, timestamp and
 * signature are added. On error, a failed reply is sent with a message chosen by action code.
 * Completion, error and cancel all clear actionCache afterwards, so a later callback does not
 * carry a stale action.
 */
package com.ns.dcjh

import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.just.agentweb.JsAccessEntrace
import com.ns.dcjh.bean.WcLoginResp
import com.ns.psy.utils.StringUtils
import com.ns.psy.utils.ToastUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 *    微信登录回调
 */
class UmAuthListener(private val activity: WebActivity) : UMAuthListener {
    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, map: MutableMap<String, String>?) {
        // A null map only shows a toast, so the page gets no appResponse for this request.
        if (null == map) {
            ToastUtils.shortBottom("获取用户信息失败")
        } else {
            val openid = map["openid"]//用户的openid
            val userName = map["name"]//用户姓名
            val gender = map["gender"]//性别
            val language = map["language"]//语言
            val imgUrl = map["profile_image_url"]//用户头像
            val unionId = map["unionid"]
            val province = map["province"]//省份
            val city = map["city"] //城市
            LogUtils.e(map.toString())
            val loginResp = WcLoginResp()
            loginResp.action = activity.actionCache
            loginResp.status = true
            loginResp.message = ""
            val wxLoginBean = loginResp.WxLoginBean()
            wxLoginBean.client = "android"
            // The nonce and timestamp stored on the bean are the exact values fed to
            // createSignature below.
            val nonce = StringUtils.getRandomString(16)
            val timeStamp = StringUtils.getTimeStamp()
            wxLoginBean.nonce = nonce
            wxLoginBean.timestamp = timeStamp
            // The JPush registration id is used when present, and WebActivity.deviceId when it is
            // empty.
            wxLoginBean.jg_reg_id = if (MyApp.reg_jPush_id.isEmpty()) activity.deviceId else MyApp.reg_jPush_id
            // The signed values are, in order: the client string, unionId, the same registration
            // id chosen for jg_reg_id, the timestamp, the nonce and a fixed token.
            val signature: String =
                StringUtils.createSignature(
                    arrayOf(
                        "android",
                        unionId,
                        if (MyApp.reg_jPush_id.isEmpty()) activity.deviceId else MyApp.reg_jPush_id,
                        timeStamp,
                        nonce,
                        "SIGNATURE_TOKEN_PLACEHOLDER"
                    )
                )
            wxLoginBean.signature = signature
            wxLoginBean.unionid = unionId
            wxLoginBean.openid = openid
            wxLoginBean.headimgurl = imgUrl
            wxLoginBean.nickname = userName
            wxLoginBean.sex = gender
            loginResp.result = wxLoginBean
            val result = Gson().toJson(loginResp)
            activity.runOnUiThread {
                val accessEntrace: JsAccessEntrace = activity.mAgentWeb.jsAccessEntrace
                accessEntrace.quickCallJs("appResponse", StringUtils.strToBase64(result))
            }
        }
        activity.actionCache = ""
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        // Any action code other than -1, -7 or -8 falls back to the generic unknown-error message.
        val errorMsg =
            when (action) {
                -1 -> "未安装微信"
                -7 -> "登录错误"
                -8 -> "无法获取用户信息"
                else -> "未知错误"
            }
        val loginResp = WcLoginResp()
        loginResp.action = activity.actionCache
        loginResp.status = false
        loginResp.message = errorMsg
        val result = Gson().toJson(loginResp)
        activity.runOnUiThread {
            val accessEntrace: JsAccessEntrace = activity.mAgentWeb.jsAccessEntrace
            accessEntrace.quickCallJs("appResponse", StringUtils.strToBase64(result))
        }
        activity.actionCache = ""
    }

    /**
     * Cancel sends nothing to the page; it only shows a toast and clears the cached action.
     */
    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        ToastUtils.shortBottom("登录已取消")
        activity.actionCache = ""
    }

}
