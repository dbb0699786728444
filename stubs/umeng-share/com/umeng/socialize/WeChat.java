// Stand-in for Umeng share (com.umeng.socialize) written for this app.
package com.umeng.socialize;

import android.content.Context;
import android.content.pm.PackageManager;

/** WeChat, the app every platform of this stand-in hands over to. */
final class WeChat {
    static final String PACKAGE = "com.tencent.mm";
    static final String LAUNCHER = "com.tencent.mm.ui.LauncherUI";
    /** Share screens for a chat and for moments. */
    static final String CHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private WeChat() {
    }

    static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static Throwable notInstalled() {
        return new Throwable("WeChat (" + PACKAGE + ") is not installed");
    }
}
