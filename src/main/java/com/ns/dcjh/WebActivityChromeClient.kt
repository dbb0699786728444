/*
 * Handles a web view's chrome events for the activity. It hides the loading image once progress
 * reaches 100 and sends page file-input requests to the activity's image or video picker, chosen
 * by the first accepted type.
 */
package com.ns.dcjh

import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import com.apkfuns.logutils.LogUtils
import com.just.agentweb.WebChromeClient

/**
 * @Description 网页加载进度与文件选择处理
 */
class WebActivityChromeClient(private val activity:WebActivity):WebChromeClient(){

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress>=100) {
            val loadImg: ImageView = activity.findViewById(R.id.webLoadImg)
            loadImg.visibility = View.GONE
        }
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        //只取第一种进行拦截
        activity.mFilePathCallback = filePathCallback

        fileChooserParams?.let {
            when (it.acceptTypes[0]) {
                "image/*" -> {
                    activity.openImagePicker { list -> filePathCallback?.onReceiveValue(list) }
                }
                "video/*" -> {
                    activity.openVideoPicker { list -> filePathCallback?.onReceiveValue(list) }
                }
                else -> {
                    filePathCallback!!.onReceiveValue(null)
                }
            }
        }
        LogUtils.e(  "拦截类型：" +  fileChooserParams!!.acceptTypes[0])
        // Returning true tells the WebView that the result will arrive through the callback.
        return true
    }
}
