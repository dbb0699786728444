// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) written for this app.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * A short dark tip with a type marker (id android.R.id.icon) and the message
 * (id android.R.id.message); it closes itself after SHOW_MILLIS.
 */
public class TipDialog extends BaseDialog {

    public enum TYPE { SUCCESS, WARNING, ERROR }

    public static final long SHOW_MILLIS = 1500;

    private OnDismissListener onDismissListener;

    private TipDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        TipDialog tip = new TipDialog(activity);
        runOnUi(() -> {
            LinearLayout box = tip.box(0xCC000000);
            String mark;
            int color;
            if (type == TYPE.SUCCESS) {
                // The type is drawn as a text character; the library shows an image icon for each
                // type instead.
                mark = "\u2713";
                color = 0xFF4CAF50;
            } else if (type == TYPE.WARNING) {
                mark = "!";
                color = 0xFFFFA000;
            } else {
                mark = "\u2715";
                color = 0xFFF44336;
            }
            tip.addText(box, android.R.id.icon, mark, 36, color);
            tip.addText(box, android.R.id.message, message, 14, Color.WHITE);
            Dialog d = tip.plainDialog(box, true);
            d.setOnDismissListener(x -> {
                if (tip.onDismissListener != null) tip.onDismissListener.onDismiss();
            });
            tip.present(d);
            MAIN.postDelayed(tip::doDismiss, SHOW_MILLIS);
        });
        return tip;
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }
}
