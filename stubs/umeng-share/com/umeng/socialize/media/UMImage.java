// Stand-in for Umeng share (com.umeng.socialize) written for this app.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An image given as a resource id or a bitmap. */
public class UMImage {
    private final Context context;
    private final int resId;
    private final Bitmap bitmap;

    /**
     * Umeng's UMImage also accepts a file, a url or bytes; this stub does not.
     */
    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.resId = 0;
        this.bitmap = bitmap;
    }

    public int getResId() {
        return resId;
    }

    /** The bitmap, decoding the resource when needed; null if it cannot be decoded. */
    public Bitmap asBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        if (resId == 0) {
            return null;
        }
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId);
        if (decoded != null) {
            return decoded;
        }
        // Vector or adaptive icons: draw the drawable onto a bitmap.
        Drawable d = context.getResources().getDrawable(resId, context.getTheme());
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(out));
        return out;
    }
}
