/*
 * Serializable base for responses carrying a code and two message fields.
 */
package com.ns.psy.bean

import java.io.Serializable

open class BaseBean : Serializable {
    var code: Int? = null
    var message: String? = null
    var codeMessage: String? = null

    /**
     * Prefers message, then codeMessage, skipping blank values; if both are null or blank, it
     * gives an empty string.
     */
    val msg: String
        get() = if (!message.isNullOrBlank()) {
            message!!
        } else if (!codeMessage.isNullOrBlank()) {
            codeMessage!!
        } else {
            ""
        }
}
