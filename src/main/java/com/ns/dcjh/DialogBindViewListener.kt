/*
 * Binds click handlers to a custom dialog layout, which must contain the dialogBtnClose image and
 * the dialogBtnGo text views.
 */
package com.ns.dcjh

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialog.v3.CustomDialog
import com.ns.psy.utils.NotificationUtil

/**
 * @Description 设置Dialog视图
 */
internal class DialogBindViewListener(private val activity: WebActivity) : CustomDialog.OnBindView{

    override fun onBind(dialog: CustomDialog, v: View) {

        val closeView: ImageView =  v.findViewById(R.id.dialogBtnClose)
        val goView = v.findViewById<TextView>(R.id.dialogBtnGo)

        closeView.setOnClickListener { dialog.doDismiss() }
        goView.setOnClickListener {
            // Dismisses first, so the dialog is gone before the notification settings screen opens
            // from the activity.
            dialog.doDismiss()
            NotificationUtil.startOpenNotificationSetting(activity)
        }

    }
}
