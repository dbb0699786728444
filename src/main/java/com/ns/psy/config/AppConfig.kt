/*
 * Holds global settings: server and web page addresses, plus the parameters used for a WeChat mini
 * program.
 */
package com.ns.psy.config

object AppConfig {

    /**
     * Any code can read it, but only this object can change it.
     */
    var isReleasePath = true
        private set

    var baseUrl = "https://www.baidu.com"
    var webViewUrl = "https://www.realty-app.example/wap"


    // 微信小程序的参数

    val miniProgramId = "MINI_PROGRAM_ID_PLACEHOLDER"

    val lowUrl = "https://www.realty-app.example/wap/page/wx_program.html"

    val miniName = "查看房源"

    /**
     * 微信appid
     */
    val appId = "WECHAT_APP_ID_PLACEHOLDER"


}
