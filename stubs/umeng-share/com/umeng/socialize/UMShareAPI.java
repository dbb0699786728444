// Stand-in for Umeng share (com.umeng.socialize) written for this app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sign-in entry. The WeChat sign-in service is not rebuilt here: this only hands over to
 * WeChat and never reports a profile by itself.
 */
public class UMShareAPI {
    /** Action code passed to onError when WeChat is missing or cannot be opened. */
    public static final int ACTION_ERROR = -1;

    private static UMShareAPI instance;

    private final Context appContext;

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** One instance per process. */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Context context = activity != null ? activity : appContext;
        if (!WeChat.isInstalled(context)) {
            listener.onError(platform, ACTION_ERROR, WeChat.notInstalled());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(WeChat.PACKAGE, WeChat.LAUNCHER))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            listener.onError(platform, ACTION_ERROR, e);
        }
    }
}
