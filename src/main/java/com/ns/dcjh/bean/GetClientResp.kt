/*
 * Response wrapper whose result holds a client code, a client name defaulting to android, and a
 * version.
 */
package com.ns.dcjh.bean

import com.ns.dcjh.bean.base.AppResponseBean

/**
 * 与后台传过来的数据对应
 */
class GetClientResp : AppResponseBean() {

    lateinit var result: GetClientBean

    inner class GetClientBean {
        var code: Long = 0L
        var client: String = "android"
        var version: String = ""
    }
}
