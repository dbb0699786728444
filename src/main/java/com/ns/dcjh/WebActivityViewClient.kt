package com.ns.dcjh

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.apkfuns.logutils.LogUtils
import com.just.agentweb.WebViewClient
import com.ns.psy.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description 网页加载完成与链接拦截处理
 */
class WebActivityViewClient(private val activity: WebActivity) : WebViewClient() {

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogUtils.e( "$url 加载完毕")
        // The bundle is checked on every finished page, so the response is sent again on each page
        // load while the bundle stays set.
        if (activity.bundle != null) {

            val response = JSONObject()
            response.put("action",  "notification_clicked")
            response.put("status", true)
            response.put("message", "")
            val result = JSONObject()
            val jpushData = activity.bundle?.getString("cn.jpush.android.EXTRA")
            // For example, an extra of {"extra_data":{"id":1}} gives the result
            // {"extras":{"id":1}}, and an empty or missing extra gives the result {}.
            if (jpushData.isNullOrEmpty())
                response.put("result", result)
            else{
                // An extra that is not JSON, or has no extra_data, leaves extras out of result.
                val extraData = try { JSONObject(jpushData) } catch (e: JSONException) { JSONObject() }
                val extra = extraData.opt("extra_data")
                if (extra == null)
                    result.put("extras", null)
                else
                    result.put("extras", extra)

                response.put("result", result)
            }
            // The JavaScript call is posted to the UI thread, where WebView calls must run.
            activity.runOnUiThread {

                activity.mAgentWeb.jsAccessEntrace.quickCallJs(
                    "appResponse",
                    StringUtils.strToBase64(response.toString())
                )
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e( "拦截url:  " + request!!.url.toString())
        if (request.url.toString() == "weixin://") {
            try {
                val intent = Intent("android.intent.action.MAIN")
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.addCategory("android.intent.category.LAUNCHER")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                activity.startActivity(intent)

            } catch (e: ActivityNotFoundException) {
                activity.runOnUiThread(WeChatMissingToast)
            }

            return true
        }

        return super.shouldOverrideUrlLoading(view, request)
    }

}
