/*
 * Runnable that Base64-encodes beanStr and passes it to the page's appResponse JavaScript
 * function.
 */
package com.ns.dcjh

import com.ns.psy.utils.StringUtils

class PostBeanStrTask(val js: WebActivity.JS, val beanStr:String): Runnable {
    override fun run() {
        js.activity.mAgentWeb.jsAccessEntrace.quickCallJs("appResponse",
            StringUtils.strToBase64(beanStr))
    }
}
