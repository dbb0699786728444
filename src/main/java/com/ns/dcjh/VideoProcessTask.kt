/*
 * Compresses one video on whichever thread runs this Runnable. It reads the source's bitrate and
 * capture frame rate for logging, then shows a waiting dialog. It then re-encodes the input to
 * 1280x720 at outputPath. When progress reaches 1, it dismisses the dialog and calls
 * onCompressorSuccess with that path.
 */
package com.ns.dcjh

import android.media.MediaMetadataRetriever
import android.util.Log
import com.hw.videoprocessor.VideoProcessor
import com.ns.psy.dialog.DialogUtils
import com.ns.psy.utils.FileTools
import java.io.File

class VideoProcessTask(
    private val activity: WebActivity,
    private val videoPath: String,
    private val outputPath: String,
    private val onCompressorSuccess: (output: String) -> Unit
) :
    Runnable {
    override fun run() {
        try {
            val file = File(videoPath)
            val mmr = MediaMetadataRetriever()
            val uri = FileTools.getUriFromFile(activity, file)
            mmr.setDataSource(activity, uri)
            // A missing bitrate entry makes the non-null assertion throw, and that lands in the
            // catch below like any other failure.
            val bitrate =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!.toInt()
            // The frame rate is only logged and may be null.
            val frameRate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
            mmr.release()
            Log.e("TAG", "bitrate==>$bitrate  frameRate==>$frameRate")
            DialogUtils.wait(activity, "压缩中")
            VideoProcessor.processor(activity)
                .input(videoPath)             //要处理的视频文件
                .output(outputPath)           //输出位置
                .outWidth(1280)               //设置输出视频的宽度
                .outHeight(720)               //设置输出视频的高度
                .progressListener { progress ->
                    Log.e("TAG", "压缩进度：$progress")
                    // Only a progress value of exactly 1f counts as finished; earlier values are
                    // just logged.
                    if (progress == 1f) { // 压缩完成
                        DialogUtils.waitDismiss()
                        onCompressorSuccess(outputPath)
                    }
                }.process()
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the dialog is closed and the page's file chooser is answered with null.
            DialogUtils.waitDismiss()
            activity.runOnUiThread { activity.mFilePathCallback?.onReceiveValue(null) }
        }
    }
}
