package com.ns.dcjh

import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import com.ns.psy.config.AppConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts WebActivity as the splash does and talks to it as the page would. */
abstract class WebTestSupport {
    lateinit var controller: ActivityController<WebActivity>
    val activity: WebActivity get() = controller.get()
    val webView: WebView get() = activity.mAgentWeb.webCreator.webView

    @Before
    fun startWeb() {
        // MyApp starts CrashHandler for every test application; only CrashHandlerTest drives it.
        Thread.setDefaultUncaughtExceptionHandler(null)
        AppConfig.webViewUrl = "http://127.0.0.1:1/wap"
        controller = Robolectric.buildActivity(WebActivity::class.java).setup()
    }

    @After
    fun stopWeb() {
        controller.pause().stop().destroy()
    }

    /** What the page's dcjh.postMessage(json) does. */
    fun post(json: String) {
        (shadowOf(webView).getJavascriptInterface("dcjh") as WebActivity.JS).postMessage(json)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The last appResponse(base64) the page got, decoded. */
    fun answer(): JSONObject {
        val js = shadowOf(webView).lastEvaluatedJavascript
        val arg = js.removePrefix("appResponse('").removeSuffix("')")
        return JSONObject(String(Base64.decode(arg, Base64.DEFAULT)))
    }
}
