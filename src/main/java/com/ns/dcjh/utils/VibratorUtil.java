package com.ns.dcjh.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 振动
 */

public class VibratorUtil {

    /**
     * Null when the device has no vibrator service; open and cancel then do nothing.
     */
    private Vibrator vibrator;


    public VibratorUtil(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * @param milliseconds 振动时间
     */
    public void open(long milliseconds) {
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
