// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) written for this app.
package com.kongzue.dialog.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/** A dialog showing a layout resource; the caller wires its views in OnBindView. */
public class CustomDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final int layoutId;
    private final OnBindView onBindView;
    private boolean cancelable = true;

    private CustomDialog(AppCompatActivity activity, int layoutId, OnBindView onBindView) {
        super(activity);
        this.layoutId = layoutId;
        this.onBindView = onBindView;
    }

    public static CustomDialog build(AppCompatActivity activity, int layoutId, OnBindView onBindView) {
        return new CustomDialog(activity, layoutId, onBindView);
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Inflates the layout, binds it and shows the dialog. */
    public CustomDialog show() {
        runOnUi(() -> {
            // A holder keeps the layout root's own size.
            FrameLayout holder = new FrameLayout(context);
            View customView = LayoutInflater.from(context).inflate(layoutId, holder, false);
            holder.addView(customView);
            if (onBindView != null) onBindView.onBind(this, customView);
            present(plainDialog(holder, cancelable));
        });
        return this;
    }
}
