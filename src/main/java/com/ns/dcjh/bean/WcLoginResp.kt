package com.ns.dcjh.bean

import com.ns.dcjh.bean.base.AppResponseBean

class WcLoginResp : AppResponseBean() {

    /**
     * user_data : {"description":"微信登陆","extras":"","id":"01412d671a4997c0c7cdfb10","name":"wx_login"}
     * result : {"access_token":null,"client":"android","headimgurl":"http://img.example/avatar/132","jg_reg_id":null,"nickname":"示例用户","nonce":"lpnz349k","openid":"openid_placeholder","sex":"1","signature":"伪代码","timestamp":"te12305","unionid":"unionid_placeholder"}
     */

    lateinit var result: WxLoginBean


    /**
     * Inherits client, nonce, timestamp, jg_reg_id and signature from SignBaseBean; those are
     * non-null, so a null jg_reg_id, as in the sample, breaks that contract.
     */
    inner class WxLoginBean: SignBaseBean() {
        /**
         * access_token : null
         * client : android
         * headimgurl : http://img.example/avatar/132
         * jg_reg_id : null
         * nickname : 示例用户
         * nonce : lpnz349k
         * openid : openid_placeholder
         * sex : 1
         * signature : 伪代码
         * timestamp : te12305
         * unionid : unionid_placeholder
         */

        var unionid: String? = ""
        /**
         * Nullable because the login payload may send these as null.
         */
        var openid: String? = ""
        var sex: String? = ""
        var nickname: String? = ""
        var headimgurl: String? = ""
    }
}
