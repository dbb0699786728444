/*
 * Wraps the kongzue dialog library in one-call helpers for a wait spinner, success and error tips,
 * a one-button message box and a notification with custom buttons. waitDismiss closes the wait
 * dialog through the library's static dismiss and needs no handle from wait. notify stores its
 * callback in the shared field, but each notification's reply button runs the callback passed to
 * that call.
 */
package com.ns.psy.dialog

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.Notification
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.ns.dcjh.R

object DialogUtils {

    /**
     * The latest notify call's callback; each notification's button runs its own callback.
     */
    private lateinit var onConfrimClick: OnConfrimClick

    fun wait(activity: AppCompatActivity, msg: String?) {
        WaitDialog.show(activity, msg)
    }

    fun waitDismiss() {
        WaitDialog.dismiss()
    }

    fun tipSuccess(activity: AppCompatActivity, msg: String) {
        val tipDialog = TipDialog.show(activity, msg, TipDialog.TYPE.SUCCESS)
        tipDialog.setOnDismissListener {

        }
    }

    fun tipFail(activity: AppCompatActivity, msg: String) {
        val tipDialog = TipDialog.show(activity, msg, TipDialog.TYPE.ERROR)
        tipDialog.setOnDismissListener {

        }
    }

    fun message(activity: AppCompatActivity, msg: String) {
        MessageDialog.show(activity, "提示", msg, "确定")
    }

    fun notify(activity: Context, msg: String, imgRes: Int, onConfirmClick: OnConfrimClick) {
        // let on this non-null parameter runs exactly once and stores the callback in the field;
        // the click handler below still uses the parameter it captured.
        onConfirmClick.let {
            this.onConfrimClick = it
        }
        // Shows the notification with title 提示 and the given icon, then binds the custom button
        // layout onto it.
        Notification.show(activity, "提示", msg, imgRes)
                .setCustomView(R.layout.layout_custom_notification_button,
                        Notification.OnBindView { dialog, rootView ->
                            val btnReply = rootView.findViewById<TextView>(R.id.btn_reply)
                            val btnDismiss = rootView.findViewById<TextView>(R.id.dismiss)
                            // Reply dismisses the notification before running the callback.
                            btnReply.setOnClickListener {
                                dialog.dismiss()
                                onConfirmClick.onConfirm()
                            }
                            // The dismiss button only closes the notification and runs no
                            // callback.
                            btnDismiss.setOnClickListener {
                                dialog.dismiss()
                            }
                        })
    }

    interface OnConfrimClick {
        fun onConfirm()
    }
}
