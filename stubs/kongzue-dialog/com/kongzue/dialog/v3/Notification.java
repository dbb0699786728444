// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) written for this app.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kongzue.dialog.util.BaseDialog;

/**
 * A notification-style panel at the top of the screen with icon, title and message, plus an
 * optional custom view below (id android.R.id.custom). It stays until dismissed.
 */
public class Notification extends BaseDialog {

    public interface OnBindView {
        void onBind(Notification dialog, View rootView);
    }

    private FrameLayout customHolder;

    private Notification(Context context) {
        super(context);
    }

    /**
     * The library's notification hides itself once its display time runs out; this one sets no
     * timer, so it stays on screen until dismiss() is called or the user cancels it.
     */
    public static Notification show(Context context, String title, String message, int iconRes) {
        Notification n = new Notification(context);
        runOnUi(() -> n.build(title, message, iconRes));
        return n;
    }

    private void build(String title, String message, int iconRes) {
        LinearLayout panel = box(Color.WHITE);
        panel.setGravity(Gravity.NO_GRAVITY);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setId(android.R.id.icon);
        if (iconRes != 0) icon.setImageResource(iconRes);
        row.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(dp(12), 0, 0, 0);
        addText(texts, android.R.id.title, title, 16, Color.BLACK);
        addText(texts, android.R.id.message, message, 14, Color.DKGRAY);
        row.addView(texts);
        panel.addView(row);

        customHolder = new FrameLayout(context);
        customHolder.setId(android.R.id.custom);
        panel.addView(customHolder);

        Dialog d = plainDialog(panel, true);
        Window w = d.getWindow();
        w.setGravity(Gravity.TOP);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No dimming, and touches outside reach the activity.
        w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        w.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        present(d);
    }

    /** Inflates layoutId into the panel and hands its root to onBindView. */
    public Notification setCustomView(int layoutId, OnBindView onBindView) {
        runOnUi(() -> {
            customHolder.removeAllViews();
            View customView = LayoutInflater.from(context).inflate(layoutId, customHolder, false);
            customHolder.addView(customView);
            if (onBindView != null) onBindView.onBind(this, customView);
        });
        return this;
    }

    public void dismiss() {
        doDismiss();
    }
}
