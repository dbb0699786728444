package com.ns.dcjh.bean

import com.ns.dcjh.bean.base.AppResponseBean

class MnpResp: AppResponseBean() {
    /**
     * user_data : {"id":"01412d671a4997c0c7cdfb10","name":"mnp","data":"https://www.baidu.com/mp/3s","extras":"{\"userName\":\"gh_xxxxxxxxxxxx@app\",\"appId\":\"YOUR_WX_APP_ID\",\"path\":\"\"}"}
     * result : {"data":null,"extMsg":"百度","mnp_type":"0","ret":true}
     */
    lateinit var user_data: UserDataLocal
    /**
     * Both properties are lateinit; reading either before deserialization fills it throws.
     */
    lateinit var result: MnpBean

    inner class UserDataLocal {
        /**
         * id : 01412d671a4997c0c7cdfb10
         * name : mnp
         * data : https://www.baidu.com/mp/3s
         * extras : {"userName":"gh_xxxxxxxxxxxx@app","appId":"YOUR_WX_APP_ID","path":""}
         */
        var name: String? = ""
    }

    /**
     * Only extMsg is mapped; data, mnp_type and ret from the sample are ignored when parsed.
     */
    inner class MnpBean {
        /**
         * data : null
         * extMsg : 百度
         * mnp_type : 0
         * ret : true
         */

        var extMsg: String? = ""
    }
}
