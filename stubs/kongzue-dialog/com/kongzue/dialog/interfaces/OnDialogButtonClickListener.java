// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) written for this app.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/** Button click; return true to keep the dialog open, false to dismiss it. */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
