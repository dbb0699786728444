package com.ns.psy.widget.image_pick

import android.content.Context
import android.widget.Toast
import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * The app's presenter for ImagePicker. The picker uses the system's own screens, so the only
 * thing left to present is its short messages, shown as a toast.
 */
class WeChatPresenter : IPickerPresenter {

    override fun tip(context: Context?, msg: String?) {
        // A null context or an empty message shows nothing, so no blank toast appears.
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
