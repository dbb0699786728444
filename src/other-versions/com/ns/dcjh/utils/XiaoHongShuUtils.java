/*
 * Builds a note from a value object holding a title, text, base64 images and video addresses,
 * hands it to the share SDK, and reports results through EventBus. The constructor registers the
 * app with the SDK. It also installs a share callback that turns SDK results into a MessageEvent
 * carrying errorCode and errorMsg. share creates a fresh note. Images are decoded, saved to files
 * and exposed as FileProvider URIs; a video is first downloaded, with one fallback address, then
 * paired with an optional cover. Each path calls shareNote itself once its async work completes,
 * so a value object with both images and a video starts two shares.
 */
package com.ns.dcjh.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ns.dcjh.bean.MessageEvent;
import com.ns.dcjh.constant.Constant;
import com.ns.dcjh.vo.XiaoHongShuVo;
import com.orhanobut.logger.Logger;
import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;
import com.xingin.xhssharesdk.model.sharedata.XhsVideoInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsVideoResourceBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class XiaoHongShuUtils {

    private Context mContext;
    /**
     * Note under construction: share creates it and the async callbacks fill it in, so shareImage
     * and shareVideo need share to have run first or their callbacks find a null note.
     */
    private XhsNote xhsNote;

    public XiaoHongShuUtils(Context context) {
        this.mContext = context;
        // A null or blank key skips both registration and the share callback, so this instance
        // never posts a MessageEvent.
        if (Constant.XIAOHONGSHU_CLIENT_KEY == null || Constant.XIAOHONGSHU_CLIENT_KEY.trim().isEmpty()) {
            return;
        }
        // The authority given here equals the one passed to getUriForFile throughout this class;
        // keep the two the same when changing either.
        XhsShareSdk.registerApp(context, Constant.XIAOHONGSHU_CLIENT_KEY, new XhsShareGlobalConfig()
                // 是否开启 Log 日志
                .setEnableLog(true)
                // 分享成功后，是否清理缓存
                .setClearCacheWhenShareComplete(true)
                // 分享组件中 File Provider 的 authorities
                .setFileProviderAuthority("com.ns.dcjh.fileprovider")
                , new XhsShareRegisterCallback() {
            @Override
            public void onSuccess() {
                Log.e("xhs","onSuccess: 注册成功！");
            }

            @Override
            public void onError(int errorCode, String errorMessage,  Exception exception) {
                // Registration failure is reported with the SDK's code and a fixed message, on the
                // same event type that share results use.
                JSONObject json = new JSONObject();
                json.put("errorCode",errorCode);
                json.put("errorMsg","注册失败");
                MessageEvent messageEvent = new MessageEvent(Constant.MSG_EVENT_SHARE_XIAOHONGSHU_RESP);
                messageEvent.setExtras(json);
                EventBus.getDefault().post(messageEvent);
                Log.e("xhs","onError: 注册失败！errorCode: $errorCode errorMessage: $errorMessage exception: $exception"+exception);
            }
        });
        XhsShareSdk.setShareCallback(new XhsShareCallback() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = new JSONObject();
                // Listeners receive 1998 with an empty message when a share succeeds.
                json.put("errorCode",1998);
                json.put("errorMsg","");
                MessageEvent messageEvent = new MessageEvent(Constant.MSG_EVENT_SHARE_XIAOHONGSHU_RESP);
                messageEvent.setExtras(json);
                EventBus.getDefault().post(messageEvent);
                Log.e("xhs","onSuccess: 分享成功！");
            }

            @Override
            public void onError(String s, int i, String s1, Throwable throwable) {

            }

            @Override
            public void onError2(String requestId, int errorCode, int subCode, String errorMessage,
                                 Throwable exception) {
                // Share failures carry the SDK code together with the text chosen by getErrorInfo.
                String errorMessage1 = getErrorInfo(errorCode);
                JSONObject json = new JSONObject();
                json.put("errorCode",errorCode);
                json.put("errorMsg",errorMessage1);
                MessageEvent messageEvent = new MessageEvent(Constant.MSG_EVENT_SHARE_XIAOHONGSHU_RESP);
                messageEvent.setExtras(json);
                EventBus.getDefault().post(messageEvent);
                Log.e("xhs","onError: 分享失败！errorCode: $errorCode errorMessage: $errorMessage exception: $exception"+exception);
            }
        });
    }

    public void share(XiaoHongShuVo xiaoHongShuVo) {
        // Each call replaces the field, so callbacks still pending from an earlier call write into
        // and share this newer note.
        xhsNote = new XhsNote();
        xhsNote.setTitle(xiaoHongShuVo.getTitle());
        xhsNote.setContent(xiaoHongShuVo.getContent());
        // Images and video are checked independently; each flow that starts ends in its own
        // shareNote call.
        if (xiaoHongShuVo.getImgPath() != null) {
            shareImage(xiaoHongShuVo.getImgPath());
        }
        // Either address is enough; startDownloadVideo chooses between them.
        if (xiaoHongShuVo.getVideoPath() != null || xiaoHongShuVo.getVideoNBPath() != null) {
            startDownloadVideo(xiaoHongShuVo);
        }
    }

    public void shareImage(List<String> picList) {
        List<XhsImageResourceBean> xhsImageResourceBeanList = new ArrayList<>();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (String pic : picList) {
            // Each entry is expected as a data URI such as "data:image/png;base64,AAAA", and
            // split(",")[1] keeps "AAAA". An entry without a comma throws
            // ArrayIndexOutOfBoundsException.
            Bitmap bitmap = BitmapUtils.base64ToBitmap(pic.split(",")[1], mContext);
            bitmaps.add(bitmap);
        }
        BitmapUtils.bitmapSaveFileToStorage(bitmaps).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File file) {
                // The content URI plus a read grant to the receiving app's package lets that app
                // open a file stored by this app.
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.ns.dcjh.fileprovider", file);
                mContext.grantUriPermission("com.xingin.xhs", contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The list grows with each emitted file, and the image info is rebuilt from it
                // every time, so the note holds every file saved so far.
                xhsImageResourceBeanList.add(new XhsImageResourceBean(contentUri));
                xhsNote.setImageInfo(new XhsImageInfo(xhsImageResourceBeanList));
            }

            @Override
            public void onError(Throwable e) {
                // Under the Observer contract, onComplete does not follow an error, so nothing is
                // shared in this case.
                ToastUtils.info(mContext, "图片保存失败");
            }

            @Override
            public void onComplete() {
                // Sharing waits for completion so the note contains every saved image.
                XhsShareSdk.shareNote(mContext, xhsNote);
            }
        });
    }

    public void shareVideo(Uri videoUri, String imgPath) {
        // With a cover, sharing waits until the cover is saved and turned into a URI; without one,
        // the note is shared at once with the video alone.
        if (imgPath != null) {
            // The cover uses the same data URI format as the images in shareImage.
            Bitmap bitmap = BitmapUtils.base64ToBitmap(imgPath.split(",")[1], mContext);
            BitmapUtils.bitmapSaveFileToStorage(bitmap).subscribe(new Observer<File>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(File file) {
                    Uri contentUri = FileProvider.getUriForFile(mContext, "com.ns.dcjh.fileprovider", file);
                    mContext.grantUriPermission("com.xingin.xhs", contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    xhsNote.setVideoInfo(new XhsVideoInfo(new XhsVideoResourceBean(videoUri), new XhsImageResourceBean(contentUri)));
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.info(mContext, "图片保存失败");
                }

                @Override
                public void onComplete() {
                    XhsShareSdk.shareNote(mContext, xhsNote);
                }
            });
        } else {
            xhsNote.setVideoInfo(new XhsVideoInfo(new XhsVideoResourceBean(videoUri)));
            XhsShareSdk.shareNote(mContext, xhsNote);
        }
    }

    private void startDownloadVideo(XiaoHongShuVo xiaoHongShuVo) {
        String downUrl;
        // The primary address is used unless it is null or empty; for example, videoPath "" with
        // videoNBPath "b" downloads "b".
        if (StringUtils.isEmpty(xiaoHongShuVo.getVideoPath())) {
            downUrl = xiaoHongShuVo.getVideoNBPath();
        } else {
            downUrl = xiaoHongShuVo.getVideoPath();
        }
        if (StringUtils.isEmpty(downUrl)) {
            ToastUtils.info(mContext, "无效的视频地址");
            return;
        }
        File file = FileUtils.getFile("video", "mp4");

        // The dialog is dismissed in completed, error and warn, the callbacks that end this
        // attempt here.
        LoadingUtils loadingUtils = LoadingUtils.create(mContext).show();
        FileDownloader.getImpl().create(downUrl).setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        loadingUtils.dismiss();
                        // The downloaded file gets the same URI and read grant as the images
                        // before shareVideo pairs it with the optional cover.
                        Uri contentUri = FileProvider.getUriForFile(mContext, "com.ns.dcjh.fileprovider", file);
                        mContext.grantUriPermission("com.xingin.xhs", contentUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareVideo(contentUri, xiaoHongShuVo.getCoverPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        loadingUtils.dismiss();
                        Logger.d("下载视频失败");
                        // fall back to the backup address on the next attempt
                        xiaoHongShuVo.setVideoPath(xiaoHongShuVo.getVideoNBPath());
                        // When the backup is the address that just failed, no retry is made.
                        if (!StringUtils.equals(downUrl, xiaoHongShuVo.getVideoNBPath())) {
                            // Trace with videoPath "a" and videoNBPath "b": "a" fails and
                            // videoPath becomes "b". Since "a" differs from "b", "b" is tried; if
                            // it fails too, downUrl equals "b" and the toast ends it, so there are
                            // at most two attempts. An empty primary fails straight to the toast.
                            startDownloadVideo(xiaoHongShuVo);
                        } else {
                            ToastUtils.info(mContext, "下载视频失败");
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        loadingUtils.dismiss();
                    }
                }).start();
    }

    /**
     * Both static helpers simply delegate to the SDK's tool class.
     */
    public static String getXiaoHongShuPackage() {
        return  XhsShareSdkTools.getXhsPackageName();
    }

    public static boolean isInstalled(Context context) {
        return XhsShareSdkTools.isXhsInstalled(context);
    }
    /**
     * Maps an SDK error code to the message sent to listeners. Several codes share one message,
     * such as -20100011 and -20100010, and any code not listed, such as 0, gets the default.
     */
    public String getErrorInfo(int errorCode) {
        String info;
        switch (errorCode) {
            case -20100019:
                info = "无法打开小红书";
                break;
            case -20100018:
                info = "JSON 处理错误";
                break;
            case -20100017:
                info = "数据处理线程被打断";
                break;
            case -20100016:
                info = "IO 错误";
                break;
            case -20100015:
                info = "数据处理错误";
                break;
            case -20100014:
                info = "sessionId 与上下文不一致";
                break;
            case -20100013:
                info = "分享上下文为空";
                break;
            case -20100012:
                info = "分享时还没有注册过";
                break;
            case -20100011:
            case -20100010:
                info = "传递数据有误";
                break;
            case -20100009:
                info = "打开分享页面失败";
                break;
            case -20100008:
                info = "鉴权失败";
                break;
            case -20100007:
                info = "分享方法重复调用，上次分享流程还没有结束";
                break;
            case -20100006:
                info = "生成跨应用 uri 失败";
                break;
            case -20100005:
                info = "文件处理失败";
                break;
            case -20100004:
                info = "图片或者视频文件不存在";
                break;
            case -20100003:
                info = "资源缺失，图文和视频都没传";
                break;
            case -20100002:
                info = "小红书版本号太低";
                break;
            case -20100001:
                info = "小红书未安装";
                break;
            case -20400004:
                info = "分享过程中提前切回第三方 app，导致获取不到分享结果";
                break;
            case -20400003:
                info = "用户取消发布";
                break;
            case -20400002:
                info = "无法发布，不满足小红书的发布规范";
                break;
            case -20400001:
            case -20302005:
                info = "小红书内部被新的分享打断并替代";
                break;
            case -20302999:
                info = "数据解析失败";
                break;
            case -20302006:
            case -20302004:
            case -20302003:
            case -20302002:
            case -20302001:
                info = "数据解析失败";
                break;
            default:
                info = "未知错误";
        }
        // Every lookup, the default included, is logged before it is returned.
        Log.e("xhs",info);
        return info;
    }


}
