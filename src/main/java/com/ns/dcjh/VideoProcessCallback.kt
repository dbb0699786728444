/*
 * Turns a video download result into a share. A success shows a wait dialog and reads the file's
 * duration in milliseconds, giving up below 2000 ms. Otherwise it has the activity cut the video
 * and passes the cut file and tag to the activity's share call.
 */
package com.ns.dcjh

import android.media.MediaMetadataRetriever
import com.apkfuns.logutils.LogUtils
import com.ns.psy.dialog.DialogUtils
import com.ns.psy.utils.FileTools
import com.ns.psy.utils.ToastUtils
import java.io.File

/**
 * status is WebActivity.DOWNLOAD_FAIL with the error message in result, or DOWNLOAD_SUCCESS with
 * the downloaded file path in result; other codes do nothing.
 */
class VideoProcessCallback(val js: WebActivity.JS, val tag:String): (Int, String) -> Unit {
    override fun invoke(status: Int, result: String) {
        if(status == WebActivity.DOWNLOAD_FAIL){
            LogUtils.e("视频下载异常："+result)
            ToastUtils.shortBottom("视频下载失败，请重试")
        }else if(status == WebActivity.DOWNLOAD_SUCCESS){
            DialogUtils.wait(js.activity,"视频处理中...")
            // Random cut inputs, chosen anew on each successful download: length from 1 to 1000
            // and position from 1 to 100.
            var length = (1..1000).random()
            val position = (1..100).random()

            val file = File(result)
            val uri = FileTools.getUriFromFile(js.activity, file)

            val mmr = MediaMetadataRetriever() //实例化MediaMetadataRetriever对象
            mmr.setDataSource(result)
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            mmr.release()
            var durationCut : Int = duration.toInt()
            LogUtils.e("下载视频长度为 ${durationCut} 剪辑位置是${position} 剪辑长度为${length}")
            if(durationCut < 2000){
                ToastUtils.shortBottom("下载视频不符合分享要求")
                DialogUtils.waitDismiss()
                return
            }
            // A position below 33 leaves both values unchanged. From 33 to 65 it subtracts
            // position from durationCut and sets length to 0, so 5000 ms with position 50 gives 0
            // and 4950. From 66 to 100 it subtracts position and keeps the random length.
            if (position >= 33) {
                if (position < 66) {
                    durationCut -= position
                    length = 0
                } else {
                    durationCut -= position
                }
            }
            // The callback receives the cut file's path, reads and logs its duration, then shares
            // it with tag.
            js.activity.videoCut(uri, length, durationCut){
                val mmr = MediaMetadataRetriever() //实例化MediaMetadataRetriever对象
                mmr.setDataSource(it)
                val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                mmr.release()
                LogUtils.e("剪切好视频长度为 ${duration.toInt()}")
                js.activity.startDouyinShare(it,tag)
            }
        }
    }
}
