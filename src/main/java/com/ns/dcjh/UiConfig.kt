/*
 * Builds one UiConfig for the version-update dialog when the file is loaded, and exposes it
 * through getUiConfig.
 */
package com.ns.dcjh

import android.graphics.Color
import model.UiConfig

private val uiConfig = UiConfig().apply {
    //版本升级弹窗样式
    uiType = "PLENTIFUL"
    //设置取消按钮的文字
    cancelBtnText = "下次再说"
    //设置更新提示弹窗图片资源
    updateLogoImgRes = com.ns.dcjh.R.drawable.ic_update
    //设置立即更新按钮背景资源
    updateBtnBgRes = com.ns.dcjh.R.drawable.bg_btn
    //设置弹窗标题文字颜色
    titleTextColor = Color.BLACK
    //设置弹窗标题文字大小
    titleTextSize = 18f
    //提示文案字体颜色
    contentTextColor = Color.parseColor("#88e16531")
}

/**
 * Returns the same instance on every call, so a change made by one caller is seen by all later
 * callers.
 */
fun getUiConfig() = uiConfig
