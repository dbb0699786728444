/*
 * Manages app files in a fixed folder on external storage. It saves bitmaps as JPEGs in an image
 * subfolder, builds timestamped paths for video files and turns files into URIs that other apps
 * can open. Each path helper creates its subfolder when it is missing and names the file from the
 * current time in milliseconds, so two calls in the same millisecond give the same path.
 */
package com.ns.psy.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileTools {

    val DCJH_FILE_PATH = Environment.getExternalStorageDirectory().absolutePath + File.separator + "dcjh"


    @Throws(IOException::class)
    fun save2SdCard(
        context: Context,
        bitmap: Bitmap,
        OnSuccess: () -> Unit
    ) {

        val dirPath = File(DCJH_FILE_PATH, "image")

        if (!dirPath.exists()) {
            dirPath.mkdirs()
        }

        //以当前时间命名路径
        val fileName = "dcjh_" + System.currentTimeMillis() + ".jpg"
        val file = File(dirPath, fileName)
        var out: FileOutputStream? = null
        try {
            // Quality 100 gives the largest JPEG. After writing, the media scanner broadcast makes
            // the file visible to gallery apps, and then OnSuccess runs.
            out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            bitmap.recycle()
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)
                )
            )
            OnSuccess()

        } finally {
            // Runs after success too, so the stream is closed and the bitmap is recycled even when
            // compress or the broadcast throws; the caller's bitmap can't be used afterwards.
            out?.close()
            bitmap.recycle()
        }
    }

    fun getUriFromFile(context: Context, file: File): Uri {
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.applicationContext,
                "com.ns.dcjh.fileprovider", file)

        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    fun getVideoFileOutPath(): String {
        val dirPath = File(DCJH_FILE_PATH, "video")

        if (!dirPath.exists()) {
            dirPath.mkdirs()
        }

        //以当前时间命名路径
        val fileName = "dcjh_" + System.currentTimeMillis() + ".mp4"
        val file = File(dirPath.path + File.separator + fileName)
        return file.absolutePath
    }

    fun getDownloadVideoPath(): String {
        val dirPath = File(DCJH_FILE_PATH, "downloadVideo")

        if (!dirPath.exists()) {
            dirPath.mkdirs()
        }

        //以当前时间命名路径
        val fileName = "dcjh_download_" + System.currentTimeMillis() + ".mp4"
        val file = File(dirPath.path + File.separator + fileName)
        return file.absolutePath
    }

    fun getDouYinVideoPath(): String {
        val dirPath = File(DCJH_FILE_PATH, "dy_share")

        if (!dirPath.exists()) {
            dirPath.mkdirs()
        }

        //以当前时间命名路径
        val fileName = "dcjh_share_" + System.currentTimeMillis() + ".mp4"
        val file = File(dirPath.path + File.separator + fileName)
        return file.absolutePath
    }
}
