// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) written for this app.
package com.kongzue.dialog.interfaces;

/** Called once a dialog has closed. */
public interface OnDismissListener {
    void onDismiss();
}
