/*
 * Runnable that hands callbackStr, Base64-encoded, to the page's appResponse function; WebView
 * calls need the UI thread.
 */
package com.ns.dcjh

import com.ns.psy.utils.StringUtils

class PostCallbackStrTask(val js: WebActivity.JS, val callbackStr:String): Runnable{
    override fun run() {
        js.activity.mAgentWeb.jsAccessEntrace.quickCallJs("appResponse",
            StringUtils.strToBase64(callbackStr))
    }
}
