/*
 * Response whose result reuses ExtraBean, so it exposes only the extras string.
 */
package com.ns.dcjh.bean

import com.ns.dcjh.bean.base.AppResponseBean

class NotificationResp: AppResponseBean() {
    /**
     * user_data : {"id":"0","name":"notification","description":""}
     * result : {"extras":"{\"TTS\": \"收到订单{orderNum}/金额{money}~\n\nok\n\n\"}"}
     */
    lateinit var result: ExtraBean
}
