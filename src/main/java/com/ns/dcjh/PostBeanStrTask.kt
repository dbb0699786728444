package com.ns.dcjh

import com.ns.psy.utils.StringUtils
import kotlin.jvm.internal.Ref

class PostBeanStrTask(val js: WebActivity.JS, val beanStr:Ref.ObjectRef<String>): Runnable {
    override fun run() {
        js.activity.mAgentWeb.jsAccessEntrace.quickCallJs("appResponse",
            StringUtils.strToBase64(beanStr.element))
    }
}
