package com.ns.dcjh.bean

/**
 * Open so WxLoginBean can inherit the signing fields.
 */
open class SignBaseBean {
    /**
     * client : android
     * jg_reg_id : xxxx
     * signature : 伪代码
     * timestamp : te12305
     * nonce : lpnz349k
     */

    var client: String = ""
    /**
     * nonce, timestamp and signature are kept as strings exactly as received.
     */
    var nonce: String = ""
    var timestamp: String = ""
    var jg_reg_id: String = ""
    var signature: String = ""


}
