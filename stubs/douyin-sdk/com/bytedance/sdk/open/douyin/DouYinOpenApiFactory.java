// Stand-in for the Douyin open SDK (com.bytedance.sdk.open) written for this app.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.io.File;
import java.util.ArrayList;

/** Creates DouYinOpenApi instances bound to a context. */
public final class DouYinOpenApiFactory {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    /** Activity of the caller that Douyin answers to, relative to its package. */
    public static final String CALLBACK_ACTIVITY = ".douyinapi.DouYinEntryActivity";

    private DouYinOpenApiFactory() {
    }

    public static DouYinOpenApi create(Context context) {
        return new Api(context);
    }

    private static final class Api implements DouYinOpenApi {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean share(Share.Request request) {
            // Only the first video path is shared and later paths are ignored, whereas the Douyin
            // SDK's VideoObject lets one request carry several videos.
            String path = firstVideo(request);
            if (path == null || !isInstalled()) {
                return false;
            }
            String pkg = context.getPackageName();
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(context, pkg + ".fileprovider", new File(path));
            } catch (IllegalArgumentException e) {
                // The file lies outside the provider's roots.
                return false;
            }
            // The request goes as a plain ACTION_SEND aimed at the Douyin package, with its fields
            // as extras, not through the SDK's own request protocol.
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("video/*")
                    .setPackage(DOUYIN_PACKAGE)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra(Share.EXTRA_STATE, request.mState)
                    .putExtra(Share.EXTRA_CALLER_PACKAGE, pkg)
                    .putExtra(Share.EXTRA_CALLER_ACTIVITY, pkg + CALLBACK_ACTIVITY)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setClipData(ClipData.newRawUri(null, uri));
            ArrayList<String> tags = request.mHashTagList;
            if (tags != null && !tags.isEmpty()) {
                intent.putStringArrayListExtra(Share.EXTRA_HASHTAGS, tags);
                StringBuilder text = new StringBuilder();
                for (String tag : tags) {
                    text.append(text.length() > 0 ? " #" : "#").append(tag);
                }
                intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            // Only intents with the error-code extra are read, as share answers; onReq and
            // onErrorIntent are never called, unlike the SDK, which reports unreadable intents
            // through onErrorIntent.
            if (intent == null || !intent.hasExtra(Share.EXTRA_ERROR_CODE)) {
                return false;
            }
            Share.Response resp = new Share.Response();
            resp.errorCode = intent.getIntExtra(Share.EXTRA_ERROR_CODE, -1);
            resp.errorMsg = intent.getStringExtra(Share.EXTRA_ERROR_MSG);
            resp.mState = intent.getStringExtra(Share.EXTRA_STATE);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }

        private static String firstVideo(Share.Request request) {
            if (request == null) {
                return null;
            }
            MediaContent content = request.mMediaContent;
            if (content == null || content.mMediaObject == null) {
                return null;
            }
            ArrayList<String> paths = content.mMediaObject.mVideoPaths;
            return paths == null || paths.isEmpty() ? null : paths.get(0);
        }

        private boolean isInstalled() {
            try {
                context.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
