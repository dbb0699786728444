/*
 * Runnable that sends regIdStr, Base64-encoded, to the page's appResponse JavaScript function.
 */
package com.ns.dcjh

import com.ns.psy.utils.StringUtils

class PostRegIdStrTask(val js: WebActivity.JS,val regIdStr:String): Runnable{
    override fun run() {
        js.activity.mAgentWeb.jsAccessEntrace.quickCallJs("appResponse",
            StringUtils.strToBase64(regIdStr))
    }
}
