/*
 * Open base class whose only field is a nullable extras string, initially empty.
 */
package com.ns.dcjh.bean

open class ExtraBean {
    var extras: String? = ""
}
