/*
 * A Runnable toast telling the user that WeChat is not installed, posted from
 * WebActivityViewClient.
 */
package com.ns.dcjh

import com.ns.psy.utils.ToastUtils

/**
 * @Description 微信未安装提示
 */
internal object WeChatMissingToast:Runnable{
    override fun run() {
        ToastUtils.shortBottom("检查到您手机没有安装微信，请安装后使用该功能")
    }
}
