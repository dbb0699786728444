package com.ns.dcjh

import com.ns.psy.utils.StringUtils

/**
 * Sends clientStr Base64-encoded to the page's appResponse; post it to the UI thread.
 */
class PostClientStrTask(val js: WebActivity.JS, val clientStr:String): Runnable{
    override fun run() {
        js.activity.mAgentWeb.jsAccessEntrace.quickCallJs("appResponse",
            StringUtils.strToBase64(clientStr))
    }
}
