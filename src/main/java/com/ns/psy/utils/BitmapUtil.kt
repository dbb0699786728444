/*
 * Produces bitmaps either from the activity's window contents or from an image string.
 * getScreenPic copies the decor view's drawing cache, cropped to the display's width and height.
 * getBitmapForUrlOrBase64 fetches sources that start with http through Glide and decodes any other
 * string from the text after its comma.
 */
package com.ns.psy.utils

import android.app.Activity
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.ns.dcjh.GlideApp
import java.util.concurrent.ExecutionException

object BitmapUtil {

    /**
     * 获得当前屏幕截图
     */
    fun getScreenPic(activity: Activity): Bitmap? {
        var bitmap: Bitmap? = null
        // Any exception in this block is printed and the method returns null.
        try {
            val view = activity.window.decorView
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            val statusHeight = getScreenHeight(activity)
            val width = getScreenWidth(activity)
            bitmap = Bitmap.createBitmap(view.drawingCache, 0, 0, width, statusHeight)
            view.destroyDrawingCache()
            view.isDrawingCacheEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    private fun getScreenHeight(activity: Activity): Int {
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        return display.height
    }

    /**
     * 获取屏幕宽度（像素）
     */
    private fun getScreenWidth(activity: Activity): Int {
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        return display.width
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun getBitmapForUrlOrBase64(activity: Activity, img: String): Bitmap? {
        return if (img.startsWith("http")) {
            // Blocks until Glide has loaded the image at its original size, so this must not run
            // on the main thread.
            GlideApp.with(activity)
                .asBitmap()
                .load(img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        } else {
            // Expects a data-URI form such as "data:image/png;base64,AAAA"; index 1 keeps the text
            // after the first comma.
            StringUtils.base64toBitmap(img.split(",")[1])
        }
    }
}
