/*
 * Offers to save an image when a web view is long-pressed on an image, and passes the hit result
 * to SaveImageConfirmListener for the confirm button.
 */
package com.ns.dcjh

import android.view.View
import android.webkit.WebView
import com.kongzue.dialog.v3.MessageDialog

/**
 * @Description 图片长按监听
 */
internal class ImageLongClickListener(private val activity: WebActivity) : View.OnLongClickListener {



    override fun onLongClick(view: View?): Boolean {
        // The listener must be set on a WebView, because any other view makes this cast throw.
        val result = (view as WebView).hitTestResult
        //如果是图片类型
        if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
            MessageDialog.show(
                activity,
                "提示",
                "是否保存该图片",
                "确定",
                "取消"
            )
                .setOnOkButtonClickListener(SaveImageConfirmListener(activity, result))

        }

        // Returns false in every case, so the long press is never marked as handled here.
        return false
    }






}
