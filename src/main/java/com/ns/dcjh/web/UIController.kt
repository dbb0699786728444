package com.ns.dcjh.web

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import com.just.agentweb.AgentWebUIControllerImplBase

/**
 * AgentWeb UI controller for the app: logs main-frame errors, then shows the error view.
 */
class UIController(private val activity: Activity) : AgentWebUIControllerImplBase() {

    override fun onMainFrameError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Log.e("UIController", "${activity.localClassName}: $failingUrl failed ($errorCode) $description")
        // Calling super keeps AgentWeb's default error view; the log line is only added before it.
        super.onMainFrameError(view, errorCode, description, failingUrl)
    }
}
