/*
 * Runs when the user confirms saving a long-pressed image. It asks for storage permission. Once
 * permission is granted, it loads the image as a bitmap on a background thread and writes it out.
 * Success or failure is reported by a toast on the UI thread, and denial goes to
 * StoragePermissionDenied.
 */
package com.ns.dcjh

import android.view.View
import android.webkit.WebView
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.ns.psy.utils.FileTools
import com.ns.psy.utils.StringUtils
import com.ns.psy.utils.ToastUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

/**
 * @Description 保存图片确定操作监听
 */
internal class SaveImageConfirmListener(private val activity: WebActivity, private val result: WebView.HitTestResult) : OnDialogButtonClickListener{

    override fun onClick(baseDialog: BaseDialog, v: View): Boolean {
        LogUtils.e( "Base64的图片类型吗？ ---> ${result.extra}")
        AndPermission.with(activity)
            .runtime().permission(Permission.Group.STORAGE)
            .onGranted {
                // Loading and saving block, so they run on a new thread, and the toasts are posted
                // back with runOnUiThread.
                Thread {
                    try {
                        // An extra starting with http is fetched at full size through Glide.
                        // Anything else is taken as a data URL such as data:image/png;base64,XXXX,
                        // and the text after the first comma is decoded.
                        val image = if (result.extra!!.startsWith("http"))
                            GlideApp.with(activity).asBitmap().load(result.extra).diskCacheStrategy(
                                DiskCacheStrategy.ALL).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get()
                        else
                            StringUtils.base64toBitmap(result.extra!!.split(",")[1])

                        FileTools.save2SdCard(activity,image!!) {
                            activity.runOnUiThread { ToastUtils.shortBottom("图片已经保存到：${activity.apkFilePath}/image下") }
                        }
                    } catch (e: Exception) {
                        // Any load or save failure is printed and told to the user.
                        e.printStackTrace()
                        activity.runOnUiThread { ToastUtils.shortBottom("图片保存失败，请重试") }
                    }
                }.start()
            }
            .onDenied(StoragePermissionDenied)
            .start()

        return false
    }
}
