// Stand-in for ImagePicker (com.ypx.imagepicker) written for this app.
package com.ypx.imagepicker.bean;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** Media types the picker knows, with their mime string and file extensions. */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/bmp", "bmp"),
    WEBP("image/webp", "webp"),
    HEIC("image/heic", "heic"),
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi");

    private final String mimeType;
    private final String[] extensions;

    MimeType(String mimeType, String... extensions) {
        this.mimeType = mimeType;
        this.extensions = extensions;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Preferred file extension, without the dot. */
    public String getExtension() {
        return extensions[0];
    }

    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP, HEIC);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    /** Type for a mime string, or null when unknown. */
    public static MimeType fromMime(String mime) {
        if (mime == null) return null;
        String m = mime.toLowerCase(Locale.ROOT);
        if (m.equals("image/jpg")) return JPEG;
        for (MimeType t : values()) {
            if (t.mimeType.equals(m)) return t;
        }
        return null;
    }

    /** Type for a file name or extension, or null when unknown. */
    public static MimeType fromFileName(String name) {
        if (name == null) return null;
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (MimeType t : values()) {
            for (String e : t.extensions) {
                if (e.equals(ext)) return t;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
