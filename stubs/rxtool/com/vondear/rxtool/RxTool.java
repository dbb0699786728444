// Stand-in for RxTool (com.vondear.rxtool) written for this app.
package com.vondear.rxtool;

import android.annotation.SuppressLint;
import android.content.Context;

/** Holds the application context for app-wide helpers. */
public class RxTool {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /** Keeps the application context of the given context. */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("RxTool is not initialised: call RxTool.init(context) first");
        }
        return context;
    }
}
