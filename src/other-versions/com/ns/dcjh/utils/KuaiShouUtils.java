/*
 * Shares images or a video to the Kuaishou app through its open SDK and reports the app's answer
 * over EventBus. share either turns base64 images into bitmaps, saves them to files and sends a
 * multi-media-clip or multi-picture-edit request, or downloads a video with FileDownloader and
 * sends a single-video-edit request. The listener added in the constructor converts each SDK
 * response into a MessageEvent holding the error code and a readable message. Every request path
 * casts the context to Activity, so callers must pass an Activity.
 */
package com.ns.dcjh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.postshare.MultiMediaClip;
import com.kwai.opensdk.sdk.model.postshare.MultiPictureEdit;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoEdit;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ns.dcjh.bean.MessageEvent;
import com.ns.dcjh.constant.Constant;
import com.ns.dcjh.vo.KuaiShouInfoVo;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class KuaiShouUtils {
    /**
     * Used for toasts, the loading dialog and, cast to Activity, for building file URIs and
     * sending requests.
     */
    private final Context mContext;
    private final IKwaiOpenAPI mKwaiOpenAPI;


    public KuaiShouUtils(Context mActivity) {
        this.mContext = mActivity;
        // One SDK instance per helper; its session id is copied into every request built below.
        mKwaiOpenAPI = new KwaiOpenAPI(mActivity);
        // Disables the SDK's jumps to the app market when Kuaishou is missing or too old, so such
        // cases come back only as error codes in the response.
        OpenSdkConfig openSdkConfig = new OpenSdkConfig.Builder()
                .setGoToMargetAppNotInstall(false)
                .setGoToMargetAppVersionNotSupport(false)
                .setSetNewTaskFlag(true)
                .setSetClearTaskFlag(false)
                .setShowDefaultLoading(false)
                .build();
        mKwaiOpenAPI.setOpenSdkConfig(openSdkConfig);
        mKwaiOpenAPI.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {
            @Override
            public void onRespResult(BaseResp resp) {
                Log.i("TAG", "resp=" + resp);
                Log.i("TAG", "errorCode=" + resp.errorCode + ", errorMsg=" + resp.errorMsg
                        + ", cmd=" + resp.getCommand() + ", transaction=" + resp.transaction
                        + ", platform=" + resp.platform);
                // Subscribers receive only the code and the text from kuaishouErrorMsg; the raw
                // errorMsg from the SDK is only logged.
                JSONObject res = new JSONObject();
                res.put("errorCode", resp.errorCode);
                res.put("errorMsg", kuaishouErrorMsg(resp.errorCode));
                MessageEvent messageEvent = new MessageEvent(Constant.MSG_EVENT_SHARE_KUAISHOU_RESP);
                messageEvent.setExtras(res);
                EventBus.getDefault().post(messageEvent);
                // Called after the event is posted, so the response is delivered before the
                // listener is removed.
                mKwaiOpenAPI.removeKwaiAPIEventListerer();
            }
        });
    }


    /**
     * Chooses the image path when useImgs is set and the video path otherwise; all results reach
     * the user as toasts or as the response event.
     */
    public void share(KuaiShouInfoVo vo) {
        if (vo.isUseImgs()) {
            // A null or empty list stops here with a toast, before any decoding or saving.
            if (vo.getImgs() == null || vo.getImgs().isEmpty()){
                ToastUtils.info(mContext,"请至少选择一张图片");
                return;
            }
            ArrayList<Bitmap> imgs = new ArrayList<>();
            for (Object img : vo.getImgs()) {
                try {
                    // Each entry is expected as a data string with the payload after the first
                    // comma, e.g. "data:image/png;base64,AAA" gives "AAA"; entries without a comma
                    // are skipped, and a decoding failure shows a toast and moves on to the next
                    // entry.
                    String[] split = ((String)img).split(",");
                    if (split.length < 2){
                        continue;
                    }
                    imgs.add(BitmapUtils.base64ToBitmap(split[1],mContext));
                }catch (Exception e){
                    ToastUtils.info(mContext,e.getMessage());
                }

            }

            ArrayList<String> imageList = new ArrayList<>();
            // Share paths are collected in emission order and sent only in onComplete; if saving
            // fails, onError is called, so nothing is shared and a message is shown.
            BitmapUtils.bitmapSaveFileToStorage(imgs).subscribe(new Observer<File>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(File file) {
                    imageList.add(file.getAbsolutePath());
                    Log.e("TAG", "onNext: "+file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.info(mContext, "图片保存失败");
                }

                @Override
                public void onComplete() {
                    if (!imageList.isEmpty()){
                        // A missing, empty or "multi_media_clip" edit type picks the clip request
                        // and "multi_pic_edit" picks the picture-edit request; any other value
                        // shares nothing.
                        if (vo.getEdit_type() == null || vo.getEdit_type().isEmpty() || vo.getEdit_type().equals("multi_media_clip")) {
                            shareImageClip(imageList,vo.getTag());
                        } else if (vo.getEdit_type().equals("multi_pic_edit")) {
                            shareImagesEdit(imageList, vo.getTag());
                        }
                    }
                }
            });
        } else {
            startDownloadVideo(vo);
        }
    }

    /**
     * Uses video when present and videoNb otherwise; an empty result for both ends with a toast
     * and no download.
     */
    private void startDownloadVideo(KuaiShouInfoVo vo){
        String videoUrl;
        if (StringUtils.isEmpty(vo.getVideo())){
            videoUrl = vo.getVideoNb();
        }else {
            videoUrl = vo.getVideo();
        }
        if (StringUtils.isEmpty(videoUrl)){
            ToastUtils.info(mContext,"无效的视频地址");
            return;
        }
        // The download target comes from FileUtils; on success its absolute path is what
        // shareVideo wraps in a file URI.
        File file = FileUtils.getFile("video", "mp4");
        // The loading dialog is dismissed in completed, error and warn, so every ending callback
        // closes it.
        LoadingUtils mLoading = LoadingUtils.create(mContext).show();
        FileDownloader.getImpl().create(videoUrl)
                .setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        mLoading.dismiss();
                        shareVideo(file.getAbsolutePath(),vo.getTag());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        mLoading.dismiss();
                        Logger.d("下载视频失败");
                        // retry once with the fallback address if it differs from the failed one
                        boolean canRetry = !StringUtils.equals(vo.getVideo(),vo.getVideoNb());
                        // Trace: video "a", videoNb "b" fails, so canRetry is true, video becomes
                        // "b" and the download restarts; if "b" fails too, both fields are now
                        // "b", canRetry is false and the failure toast shows, so there is at most
                        // one retry.
                        vo.setVideo(vo.getVideoNb());
                        if (canRetry){
                            startDownloadVideo(vo);
                        }else {
                            ToastUtils.info(mContext,"下载视频失败");
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        mLoading.dismiss();
                    }
                }).start();
    }

    /**
     * Builds a MultiPictureEdit request for Kuaishou's multi-picture editor from saved image
     * paths.
     */
    private void shareImagesEdit(ArrayList<String> imgs,String mTag) {
        MultiPictureEdit.Req req = new MultiPictureEdit.Req();
        req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        req.transaction = "MultiPictureEdit";
        req.setPlatformArray(new String[]{"kwai_app"});
        req.mediaInfo = new PostShareMediaInfo();
        ArrayList<String> mSelectedMedia = new ArrayList<>();
        for (String img : imgs) {
            // Each local file is turned into a shareable URI path through FileProviderUtil, which
            // also receives the request and the SDK instance.
            mSelectedMedia.add(FileProviderUtil.generateFileUriPath((Activity) mContext, new File(img), req, mKwaiOpenAPI));
        }

        req.mediaInfo.mMultiMediaAssets = mSelectedMedia;
        printShareFilePath(req.mediaInfo.mMultiMediaAssets);
        req.mediaInfo.mTag = mTag;
        // Leaving fallback enabled matters because the -1013 message in kuaishouErrorMsg names
        // mDisableFallback as a cause of a refused share.
        req.mediaInfo.mDisableFallback = false;
        // The support check runs before sending; when it fails, the toast is posted with
        // runOnUiThread because this method can be reached from the save callback in share.
        if (mKwaiOpenAPI.isAppSupportEditMultiPicture(mContext, req)) {
            mKwaiOpenAPI.sendReq(req, (Activity) mContext);
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.info(mContext,"快手版本不支持多图编辑，请更新快手");
                }
            });

        }
    }

    /**
     * Same steps as shareImagesEdit but with a MultiMediaClip request, used as the default when no
     * edit type is given; it skips printShareFilePath.
     */
    private void shareImageClip(ArrayList<String> imgs,String mTag) {
        MultiMediaClip.Req req = new MultiMediaClip.Req();
        req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        req.transaction = "MultiMediaClip";
        req.setPlatformArray(new String[]{"kwai_app"});
        ArrayList<String> mSelectedMedia = new ArrayList<>();
        for (String img : imgs) {
            mSelectedMedia.add(FileProviderUtil.generateFileUriPath((Activity) mContext, new File(img), req, mKwaiOpenAPI));
        }

        req.mediaInfo = new PostShareMediaInfo();
        req.mediaInfo.mMultiMediaAssets = mSelectedMedia;
        req.mediaInfo.mTag = mTag;
        req.mediaInfo.mDisableFallback = false;
        if (mKwaiOpenAPI.isAppSupportEditMultiPicture(mContext, req)) {
            mKwaiOpenAPI.sendReq(req, (Activity) mContext);
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.info(mContext,"快手版本不支持图文分享，请更新快手");
                }
            });

        }
    }

    /**
     * Wraps the single downloaded video file in a SingleVideoEdit request and sends it after the
     * same support check used by the image paths.
     */
    private void shareVideo(String videoPath,String mTag) {
        SingleVideoEdit.Req req = new SingleVideoEdit.Req();
        req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        req.transaction = "SingleVideoEdit";
        req.setPlatformArray(new String[]{"kwai_app"});
        req.mediaInfo = new PostShareMediaInfo();
        ArrayList<String> mSelectedMedia = new ArrayList<>();

        mSelectedMedia.add(FileProviderUtil.generateFileUriPath((Activity) mContext, new File(videoPath), req, mKwaiOpenAPI));

        req.mediaInfo.mMultiMediaAssets = mSelectedMedia;
        printShareFilePath(req.mediaInfo.mMultiMediaAssets);
        req.mediaInfo.mTag = mTag;

        req.mediaInfo.mDisableFallback = false;
        if (mKwaiOpenAPI.isAppSupportEditMultiPicture(mContext, req)) {
            mKwaiOpenAPI.sendReq(req, (Activity) mContext);
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.info(mContext,"快手版本不支持视频分享，请更新快手");
                }
            });

        }
    }

    /**
     * Logs each URI path placed in a request, for debugging what is handed to Kuaishou.
     */
    private void printShareFilePath(ArrayList<String> imgs) {
        for (String img : imgs) {
            Log.d("TAG", "path is " + img);
        }
    }

    /**
     * Maps the SDK's numeric result to a Chinese message for the response event; 1 gives the
     * success text and any code not listed falls through to the unknown-result text.
     */
    public String kuaishouErrorMsg(int code) {
        switch (code) {
            case -1013:
                return "拒绝当次分享动作；如果是发布视频，请检查视频长度；mDisableFallback是否是false";
            case -1014:
                return "快手App开着青少年模式，关闭即可";
            case -1015:
                return "网络出现异常，可以稍后试试";
            case -1016:
                return "快手App没有存储权限";
            case -1017:
                return "分享的图片损坏";
            case -1018:
                return "3s内不能重复分享";
            case -1019:
                return "视频size太大";
            case -1011:
                return "快手App没有登录";
            case -1010:
                return "参数传递失败";
            case -1006:
                return "不支持此功能";
            case -1005:
                return "没有安装快手App";
            case -1:
                return "内部问题，联系客服";
            case 1:
                return "分享成功";
        }
        return "未知分享结果";
    }

}
