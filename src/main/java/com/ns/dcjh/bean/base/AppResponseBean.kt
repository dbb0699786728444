/*
 * Holds a response's action name, success flag and message text.
 */
package com.ns.dcjh.bean.base

open class AppResponseBean {
    var action = ""
    var status = true
    var message = ""
}
