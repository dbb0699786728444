// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) written for this app.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/** An alert with title, message, an ok button and an optional cancel button. */
public class MessageDialog extends BaseDialog {

    private OnDialogButtonClickListener onOkButtonClickListener;

    private MessageDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okText) {
        return show(activity, title, message, okText, null);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message,
                                     String okText, String cancelText) {
        MessageDialog md = new MessageDialog(activity);
        runOnUi(() -> {
            AlertDialog.Builder b = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(okText, null);
            // A null listener makes the cancel button just dismiss.
            if (cancelText != null) b.setNegativeButton(cancelText, null);
            AlertDialog d = b.create();
            md.present(d);
            // Buttons exist once shown; take over ok so the listener can keep the dialog open.
            Button ok = d.getButton(AlertDialog.BUTTON_POSITIVE);
            if (ok != null) ok.setOnClickListener(v -> {
                OnDialogButtonClickListener l = md.onOkButtonClickListener;
                if (l == null || !l.onClick(md, v)) d.dismiss();
            });
        });
        return md;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        onOkButtonClickListener = listener;
        return this;
    }
}
