// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) written for this app.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Common base: wraps one android Dialog, built and shown on the main thread. */
public abstract class BaseDialog {

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected Dialog dialog;

    protected BaseDialog(Context context) {
        this.context = context;
    }

    /** The underlying android dialog; null until it has been built on the main thread. */
    public Dialog getDialog() {
        return dialog;
    }

    /** Closes the dialog; safe to call from any thread. */
    public void doDismiss() {
        runOnUi(() -> {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        });
    }

    /** Runs r now when on the main thread, otherwise posts it there. */
    protected static void runOnUi(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    /** Keeps d as this dialog and shows it unless the activity is already finishing. */
    protected void present(Dialog d) {
        dialog = d;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        d.show();
    }

    /** A title-less dialog with a transparent window around content. */
    protected Dialog plainDialog(View content, boolean cancelable) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        d.setCancelable(cancelable);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    /** A vertical, centred box with a rounded background. */
    protected LinearLayout box(int color) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(16);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(10));
        box.setBackground(bg);
        return box;
    }

    /** Adds a TextView with the given id, text, size (sp) and colour to parent. */
    protected TextView addText(LinearLayout parent, int id, CharSequence text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        parent.addView(tv);
        return tv;
    }

    protected int dp(int v) {
        return Math.round(v * context.getResources().getDisplayMetrics().density);
    }
}
