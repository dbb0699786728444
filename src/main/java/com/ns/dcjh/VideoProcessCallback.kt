package com.ns.dcjh

import android.media.MediaMetadataRetriever
import com.apkfuns.logutils.LogUtils
import com.ns.psy.dialog.DialogUtils
import com.ns.psy.utils.FileTools
import com.ns.psy.utils.ToastUtils
import java.io.File

/**
 * p1 is a status code: 2 means the download failed, 1 means p2 is the downloaded file path; other
 * codes do nothing.
 */
class VideoProcessCallback(val js: WebActivity.JS, val tag:String): (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
        if(p1 == 2){
            LogUtils.e("视频下载异常："+p2)
            ToastUtils.shortBottom("视频下载失败，请重试")
        }else if(p1 == 1){
            DialogUtils.wait(js.activity,"视频处理中...")
            // length is a random 1..1000 and position a random 1..100; both feed the cut below.
            var length = (1..1000).random()
            val position = (1..100).random()

            val file = File(p2)
            val uri = FileTools.getUriFromFile(js.activity, file)

            val mmr = MediaMetadataRetriever() //实例化MediaMetadataRetriever对象
            mmr.setDataSource(p2)
            // Duration is in milliseconds as a string; toInt throws if metadata returns null.
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            mmr.release()
            val positionCut : Int = position
            var durationCut : Int = duration.toInt()
            LogUtils.e("下载视频长度为 ${durationCut} 剪辑位置是${positionCut} 剪辑长度为${length}")
            // Clips under 2000 ms are rejected before cutting.
            if(durationCut < 2000){
                ToastUtils.shortBottom("下载视频不符合分享要求")
                DialogUtils.waitDismiss()
                return
            }
            // Below 33 the full duration and random length are used; 33..65 trims position ms off
            // the end and zeroes length; 66..100 trims the end but keeps length. E.g. duration
            // 5000, position 50 gives videoCut(uri, 0, 4950).
            if (position >= 33) {
                if (position < 66) {
                    durationCut -= positionCut
                    length = 0
                } else {
                    durationCut -= positionCut
                }
            }
            // The lambda receives the cut file path, logs its duration and hands it to the Douyin
            // share with tag.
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
