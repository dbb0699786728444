// Stand-in for Umeng share (com.umeng.socialize) written for this app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Hands one piece of content to WeChat through an ACTION_SEND intent. */
public class ShareAction {
    /** Extras carrying a mini program's page path and id. */
    public static final String EXTRA_MINI_PATH = "com.umeng.socialize.extra.MINI_PATH";
    public static final String EXTRA_MINI_USER_NAME = "com.umeng.socialize.extra.MINI_USER_NAME";
    /** Sub directory of the cache dir that holds shared images. */
    public static final String CACHE_DIR = "umeng_share";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject link) {
        this.media = link;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Success is reported as soon as WeChat's screen starts, not when the user finishes. The Umeng
     * SDK reports the outcome from WeChat's own callback.
     */
    public void share() {
        if (platform == null) {
            throw new IllegalStateException("no platform set");
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        if (!WeChat.isInstalled(activity)) {
            fail(WeChat.notInstalled());
            return;
        }
        Intent intent;
        try {
            intent = buildIntent();
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(e);
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(platform, t);
        }
    }

    private Intent buildIntent() throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND).setClassName(WeChat.PACKAGE,
                platform == SHARE_MEDIA.WEIXIN_CIRCLE ? WeChat.MOMENTS : WeChat.CHAT);
        if (media instanceof UMImage) {
            attach(intent, (UMImage) media);
        } else if (media instanceof BaseMediaObject) {
            // A link goes out as plain text. A thumbnail turns it into an image share. The SDK
            // builds a link card through WeChat's API instead.
            BaseMediaObject link = (BaseMediaObject) media;
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, link.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, joinLines(link.getTitle(), link.getDescription(), link.toUrl()));
            // A mini program only gains these two extras here, not the mini program card the SDK
            // sends.
            if (link instanceof UMMin) {
                intent.putExtra(EXTRA_MINI_PATH, ((UMMin) link).getPath());
                intent.putExtra(EXTRA_MINI_USER_NAME, ((UMMin) link).getUserName());
            }
            if (link.getThumbImage() != null) {
                attach(intent, link.getThumbImage());
            }
        } else {
            throw new IllegalStateException("no media to share");
        }
        return intent;
    }

    /** Writes the image to the cache and shares it through the app's FileProvider. */
    private void attach(Intent intent, UMImage image) throws IOException {
        Uri uri = writeToCache(image.asBitmap());
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** Writes the bitmap as PNG into the cache dir and returns its FileProvider uri. */
    private Uri writeToCache(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("image cannot be decoded");
        }
        File dir = new File(activity.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode image");
            }
        }
        String authority = activity.getPackageName() + ".fileprovider";
        return FileProvider.getUriForFile(activity, authority, file);
    }

    private static String joinLines(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(p);
        }
        return sb.toString();
    }
}
