// Stand-in for AndPermission (com.yanzhenjie.permission) written for this app.
package com.yanzhenjie.permission;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.PermissionRequest;

/** Entry point for runtime permission requests. */
public final class AndPermission {
    private AndPermission() {
    }

    public static Options with(Activity activity) {
        return new Options(activity);
    }

    /** What kind of permission to ask for; only runtime permissions here. */
    public static final class Options {
        private final Activity activity;

        Options(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequest runtime() {
            return new PermissionRequest(activity);
        }
    }
}
