/*
 * Routes the first video returned by the image picker according to its size in bytes. Files above
 * 1 GiB (1,073,741,824 bytes) are rejected, and the activity's file-chooser callback gets null.
 * Files under 20 MiB are passed to onSuccess as a single Uri. Anything in between is compressed to
 * a new output path through activity.videoProcessor.
 */
package com.ns.dcjh

import android.net.Uri
import com.apkfuns.logutils.LogUtils
import com.ns.psy.utils.FileTools
import com.ns.psy.utils.ToastUtils
import com.vondear.rxtool.RxFileTool
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import java.io.File

/**
 *  视频选择回调监听
 *  1.小于20M 不压缩
 *  2.不小于20M,不超过1G,压缩
 *  3.超过1G,重选
 */
class VideoPickerListener(
    val activity: WebActivity,
    val onSuccess: (Array<Uri>) -> Unit
) :
    OnImagePickCompleteListener2 {
    override fun onImagePickComplete(items: ArrayList<ImageItem>) {
        if (items.isNotEmpty()) {
            val path = items[0].path
            val oldFile = File(path)
            LogUtils.e("选视频成功,视频大小为" + RxFileTool.getFileSize(oldFile))
            // A 500 MiB file fails both tests and goes to compression; a file of exactly 20 MiB or
            // exactly 1 GiB also lands there.
            if (oldFile.length() > (1024 * 1024 * 1024)) { // 视频过大
                ToastUtils.shortBottom("选取视频过大，请重新选择")
                activity.mFilePathCallback?.onReceiveValue(null)
            } else if (oldFile.length() < (20 * 1024 * 1024)) { // 小于20M的视频不压缩
                val uris = ArrayList<Uri>()
                val file = File(path)
                val uriFromFile = FileTools.getUriFromFile(activity, file)
                uris.add(uriFromFile)
                onSuccess(uris.toTypedArray())
            } else { // 20M~1G
                val output = FileTools.getVideoFileOutPath()
                activity.videoProcessor(path, output, VideoPickComplete(activity, onSuccess, output))
            }

        }
    }

    /**
     * A picker failure answers the page's file chooser with null.
     */
    override fun onPickFailed(error: PickerError) {
        if (null != activity.mFilePathCallback) {
            activity.mFilePathCallback!!.onReceiveValue(null)
        }

    }

}
