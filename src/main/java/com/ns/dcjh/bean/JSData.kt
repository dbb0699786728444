/*
 * Message model that pairs user_data and an action string with a JsParams block, whose fields
 * serve different actions; both lateinit properties throw if read before they are assigned.
 */
package com.ns.dcjh.bean

class JSData {
    lateinit var user_data: UserData
    var action: String = ""

    lateinit var params: JsParams

    inner class JsParams {
        //share 才需要这两个字段
        var copy_text: String = ""
        var img_content: String = ""
        var title = ""
        var description = ""
        var img_path = ""
        var link = ""

        //log 使用这两个字段
        var force = false
            /**
             * The private setter means code outside JsParams can read force but cannot change it.
             */
            private set;
        var is_index = false
            private set;

        //小程序使用这几个字段
        val url: String = ""
        val appId: String = ""
        val userName: String = ""
        val path: String = ""
        val mnp_type: String = ""

        //tap 用到这个字段
        val tag: String = ""

        //text 使用这个字段
        val text: String = ""

        //video 使用这个字段
        val video: String = ""
    }
}
