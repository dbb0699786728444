/*
 * Lets a WebView file-chooser request be answered by a third-party multi-picker. The caller passes
 * an Activity context and the ValueCallback the WebView supplied, then calls one of the two open
 * methods. Each method configures the picker and hands the callback either the chosen items' URIs
 * or null when picking fails. The context is cast to Activity before picking, so any other Context
 * fails there.
 */
package com.ns.dcjh.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.ns.psy.widget.image_pick.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.util.ArrayList;
import java.util.List;

public class WebviewPickerUtils {
    private Context mContext;
    /**
     * May be null; every listener returns early in that case without reporting anything.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public WebviewPickerUtils(Context mContext, ValueCallback<Uri[]> mFilePathCallback) {
        this.mContext = mContext;
        this.mFilePathCallback = mFilePathCallback;
    }

    /**
     * Allows up to nine images in four columns, with GIFs excluded, and the camera button,
     * original-file option and preview enabled.
     */
    public void openImagePicker() {
        ImagePicker.withMulti(new WeChatPresenter())
                .setMaxCount(9)
                .setColumnCount(4)
                .setOriginal(true)
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .showCamera(true)
                .setPreview(true)
                .pick(((Activity) mContext), new OnImagePickCompleteListener2() {

                    @Override
                    public void onPickFailed(PickerError error) {
                        if (mFilePathCallback == null) return;
                        // Passing null to the callback reports the request as cancelled, so the
                        // WebView can accept a later chooser request.
                        mFilePathCallback.onReceiveValue(null);
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (mFilePathCallback == null) return;
                        List<Uri> result = new ArrayList<>();
                        for (ImageItem item : items) {
                            result.add(item.getUri());
                        }
                        // Converts the list to an array in the picker's order, so three picked
                        // images arrive as a Uri[3].
                        mFilePathCallback.onReceiveValue(result.toArray(new Uri[0]));
                    }
                });
    }

    /**
     * Shows videos only, with single-video picking and preview. The duration cap is 3 * 60 * 1000
     * = 180000 ms, which is three minutes.
     */
    public void openVideoPicker() {
        ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                .setColumnCount(4)//设置列数
                .setMaxCount(1)//设置最大选中数量
                .mimeTypes(MimeType.ofVideo())//设置要加载的文件类型
                .showCamera(true)//显示拍照按钮
                .setPreview(true)//开启预览
                .setPreviewVideo(true)//开启视频预览
                .setVideoSinglePick(true)//设置视频单选
                .setMaxVideoDuration(3 * 60 * 1000L)//视频最长时长,单位毫秒
                .pick(((Activity) mContext), new OnImagePickCompleteListener2() {

                    @Override
                    public void onPickFailed(PickerError error) {
                        if (mFilePathCallback == null) return;
                        // Same cancellation rule as the image picker: null ends the pending
                        // request.
                        mFilePathCallback.onReceiveValue(null);

                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        if (mFilePathCallback == null) return;
                        List<Uri> result = new ArrayList<>();
                        for (ImageItem item : items) {
                            result.add(item.getUri());
                        }
                        mFilePathCallback.onReceiveValue(result.toArray(new Uri[0]));
                    }
                });
    }

}
