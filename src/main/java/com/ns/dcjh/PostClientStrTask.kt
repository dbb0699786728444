package com.ns.dcjh

import com.ns.psy.utils.StringUtils
import kotlin.jvm.internal.Ref

/**
 * Reads clientStr.element only when run, so the value set on the ref before posting is what gets
 * sent, Base64-encoded, to the page's appResponse.
 */
class PostClientStrTask(val js: WebActivity.JS, val clientStr:Ref.ObjectRef<String>): Runnable{
    override fun run() {
        js.activity.mAgentWeb.jsAccessEntrace.quickCallJs("appResponse",
            StringUtils.strToBase64(clientStr.element))
    }
}
