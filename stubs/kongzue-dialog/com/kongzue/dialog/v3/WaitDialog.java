// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) written for this app.
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/**
 * The single shared wait dialog: a spinner (id android.R.id.progress) with optional text
 * (id android.R.id.message). Showing again on the same activity updates the text; another
 * activity replaces it.
 */
public class WaitDialog extends BaseDialog {

    private static WaitDialog current;
    private TextView text;

    private WaitDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static WaitDialog show(AppCompatActivity activity, String message) {
        WaitDialog old = null;
        WaitDialog w;
        synchronized (WaitDialog.class) {
            if (current == null || current.context != activity) {
                old = current;
                current = new WaitDialog(activity);
            }
            w = current;
        }
        if (old != null) old.doDismiss();
        runOnUi(() -> w.update(message));
        return w;
    }

    private void update(String message) {
        // A dismiss or newer show may have overtaken this posted update.
        if (current != this) return;
        if (dialog == null) {
            LinearLayout box = box(0xCC000000);
            ProgressBar spinner = new ProgressBar(context);
            spinner.setId(android.R.id.progress);
            box.addView(spinner);
            text = addText(box, android.R.id.message, "", 14, Color.WHITE);
            present(plainDialog(box, false));
        }
        text.setText(message);
        text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Closes the current wait dialog, if any; safe from any thread. */
    public static void dismiss() {
        WaitDialog w;
        synchronized (WaitDialog.class) {
            w = current;
            current = null;
        }
        if (w != null) w.doDismiss();
    }

    /** Whether the current wait dialog is on screen. */
    public static boolean isShowing() {
        WaitDialog w = current;
        return w != null && w.dialog != null && w.dialog.isShowing();
    }
}
