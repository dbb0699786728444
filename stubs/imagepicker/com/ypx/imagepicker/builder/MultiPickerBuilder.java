// Stand-in for ImagePicker (com.ypx.imagepicker) written for this app.
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Options for one pick. Grid/preview/original options are kept only for call
 * compatibility: the system picker has its own UI.
 */
public class MultiPickerBuilder {
    final IPickerPresenter presenter;
    int maxCount = 9;
    int columnCount = 4;
    boolean original;
    boolean showCamera;
    boolean preview;
    boolean previewVideo;
    boolean videoSinglePick;
    long maxVideoDuration; // ms, 0 = no limit
    final Set<MimeType> mimeTypes = EnumSet.copyOf(MimeType.ofImage());
    final Set<MimeType> filterMimeTypes = EnumSet.noneOf(MimeType.class);

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        this.original = original;
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> types) {
        mimeTypes.clear();
        if (types != null) mimeTypes.addAll(types);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... types) {
        if (types != null) Collections.addAll(filterMimeTypes, types);
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
        this.previewVideo = previewVideo;
        return this;
    }

    /** A picked video is returned alone. */
    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        this.videoSinglePick = videoSinglePick;
        return this;
    }

    /** Videos longer than this (ms) are dropped, when their length can be read. */
    public MultiPickerBuilder setMaxVideoDuration(long maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
        return this;
    }

    /** Opens the system picker; the listener is called back on the main thread. */
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        new PickRequest(this, activity, listener).start();
    }
}
