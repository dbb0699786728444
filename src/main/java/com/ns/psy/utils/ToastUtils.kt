/*
 * Shows short or long toasts, either centered or near the bottom, through one Toast instance. Each
 * call changes the text, duration and gravity of that same instance before showing it.
 */
package com.ns.psy.utils

import android.view.Gravity
import android.widget.Toast

import com.ns.dcjh.MyApp

object ToastUtils {

    /**
     * This is created in init when the object is first used, so MyApp.context must already be set
     * by then.
     */
    private var toast: Toast

    init {
        toast = Toast.makeText(MyApp.context, "", Toast.LENGTH_SHORT)
    }

    fun shortCenter(message: String) {
        toast.duration = Toast.LENGTH_SHORT
        toast.setText(message)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun longCenter(message: String) {
        toast.duration = Toast.LENGTH_LONG
        toast.setText(message)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun shortBottom(message: String) {
        toast.duration = Toast.LENGTH_SHORT
        toast.setText(message)
        // The toast sits 50 pixels up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 50)
        toast.show()
    }

    fun longBottom(message: String) {
        toast.duration = Toast.LENGTH_LONG
        toast.setText(message)
        toast.setGravity(Gravity.BOTTOM, 0, 50)
        toast.show()
    }

    fun nullToast(message: String) {
        // Appends " 不能为空" to the given name and shows the result as a short centered toast.
        shortCenter("$message 不能为空")
    }
}
