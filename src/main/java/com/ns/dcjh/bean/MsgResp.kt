package com.ns.dcjh.bean

import com.ns.dcjh.bean.base.AppResponseBean

/**
 * user_data: {
 * id;"xxx""
 * name:"msg",
 * description:"发送给app的消息，支持formdata,参数",
 * data:"msg_content",
 * 缺省数据：
 * "content_type": "json"
 * "title="消息，并且放入data中的清楚
 * "extras": {   从extras中解析数据，如果是数据需要先序列化成json
 * "key": "value",
 * "img_content": { "id": 1111, "image": "jpg/png"},
 * "n_extras": { "key": "value"}
 * }
 * }
 * }
 */

class MsgResp : AppResponseBean() {

    /**
     * lateinit: result must be filled before any access, or reading it throws.
     */
    lateinit var result: MessageBackBean

    /**
     * result:{
     * "content_type": "json"
     * "title="消息，并且放入data中的清楚
     * "extras": {   从extras中解析数据，如果是数据需要先序列化成json
     * "key": "value",
     * "img_content": { "id": 1111, "image": "jpg/png"},
     * "n_extras": { "key": "value"}
     * }
     * }
     */
    inner class MessageBackBean : ExtraBean() {
        /**
         * Every field is nullable since the payload may omit any of them or send null.
         */
        var msg_content: String? = ""
        var content_type: String? = ""
        var title: String? = ""
    }
}
