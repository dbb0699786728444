// Stand-in for ImagePicker (com.ypx.imagepicker) written for this app.
package com.ypx.imagepicker.bean;

import android.net.Uri;

/** One picked item: a readable local copy (path) and the uri it came from. */
public class ImageItem {
    public String path;
    public Uri uri;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "ImageItem{path=" + path + ", uri=" + uri + "}";
    }
}
