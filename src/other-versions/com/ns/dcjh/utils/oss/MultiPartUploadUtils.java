/*
 * Uploads a local video file to an OSS bucket through the Alibaba OSS SDK, in one of two ways. The
 * first sends it in 5 MiB parts and blocks the caller until the upload ends. The second sends it
 * as a single asynchronous put that returns at once. Both methods build a fresh STS-backed client
 * and derive the same month-grouped object key. Both relay progress percentages, success and error
 * messages to a MultiPartUploadListener, and no state is shared between calls.
 */
package com.ns.dcjh.utils.oss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ns.dcjh.constant.Constant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only static methods; nothing is cached, so each upload opens its own client.
 */
public class MultiPartUploadUtils {

    /**
     * Blocks on waitUntilFinished until the multipart upload ends, so calling it on the Android
     * main thread stalls the UI for the whole transfer. The File must lie under a root configured
     * for the app's FileProvider, because it is turned into a content Uri before the request is
     * built.
     */
    public static void uploadMultiPartVideo(Context context, String userId, String userType, String mimeType, File videoUri, MultiPartUploadListener listener) {
        // 在移动端建议使用STS的方式初始化OSSClient。
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Constant.OSS_STS_SERVER_URL);

        // Timeouts here are 60 seconds versus 15 in uploadVideo; the concurrency and retry
        // settings are the same.
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时。
        conf.setConnectionTimeout(60 * 1000);
        // Socket超时。
        conf.setSocketTimeout(60 * 1000);
        // 最大并发请求数。
        conf.setMaxConcurrentRequest(5);
        // 请求失败重试次数。
        conf.setMaxErrorRetry(2);

        // The credentials provider fetches temporary STS credentials from the configured server
        // URL when requests need signing.
        OSSClient oss = new OSSClient(context, Constant.OSS_END_POINT, credentialProvider, conf);
        oss.setRegion(Constant.OSS_REGION);
        // 创建文件名
        long currentTimeMillis = System.currentTimeMillis();
        // 按月生成目录
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyyMM");
        // Formatted in the device's default time zone as six digits, year then month.
        String formattedMonth = dateFormat.format(new Date());
        // 最终地址：upload/年月/用户ID_类型_时间戳随机数.扩展名，扩展名取MIME类型的子类型
        String suffix = MessageDigestUtils.INSTANCE.getRandomNumberStr(4);
        // With mimeType video/mp4, userId 42 and userType 1, the key becomes
        // upload/<yyyyMM>/42_1_<millis><suffix>.mp4. mimeType must contain a slash, otherwise
        // index 1 is out of bounds and an ArrayIndexOutOfBoundsException is thrown before any
        // upload starts.
        String destPath = formattedMonth + "/" + userId + "_" + userType + "_" + currentTimeMillis + suffix + "." + mimeType.split("/")[1];
        // The authority is the package name plus .fileprovider and must match a provider declared
        // by the app; getUriForFile throws IllegalArgumentException for a file outside that
        // provider's roots.
        Uri videoUriNew = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", videoUri);
        // 构造上传请求。
        MultipartUploadRequest request = new MultipartUploadRequest<>(Constant.OSS_BUCKET_NAME, "upload/" + destPath, videoUriNew);

        // （可选）设置分片大小。
        request.setPartSize(5 * 1024 * 1024);

        // （可选）设置上传进度回调。
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            // Byte counts are logged and passed on as a percentage.
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                Log.e("TAG", "[testMultipartUpload] - " + currentSize + " " + totalSize);
                // Floating-point division gives the percentage, e.g. 2621440 of 10485760 bytes
                // gives 25.0; with 5 MiB parts a 12 MiB file goes up as parts of 5, 5 and 2 MiB. A
                // totalSize of zero yields NaN or Infinity rather than an exception.
                listener.onProgress(currentSize * 100.0 / totalSize);

            }
        });

        // 异步调用。
        OSSAsyncTask resumableTask = oss.asyncMultipartUpload(request,
                new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
                    @Override
                    public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                        Log.e("TAG", "success");
                        // String.valueOf turns a missing server callback body into the text null,
                        // so the log message is never null.
                        Log.e("TAG", String.valueOf(result.getServerCallbackReturnBody()));
                        listener.onSuccess();
                    }

                    // Either exception argument may be null; each one present is reported.
                    @Override
                    public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                        //请求异常
                        if (clientException != null) {
                            listener.onFailure(clientException.getMessage());
                        }
                        // This check is independent of the one above, so a single failure can
                        // reach the listener's onFailure twice.
                        if (serviceException != null) {
                            Log.e("TAG", serviceException.getRawMessage());
                            // The listener receives the raw response text, not a parsed error
                            // code.
                            listener.onFailure(serviceException.getRawMessage());
                        }
                    }
                });

        // 等待任务完成。
        resumableTask.waitUntilFinished();
    }


    /**
     * @param context 上下文
     * @param videoUri 待上传的视频文件
     * @param mimeType 视频的MIME类型，扩展名取其子类型
     */
    public static void uploadVideo(Context context, String userId, String userType, String mimeType, File videoUri, MultiPartUploadListener listener) {

        // 在移动端建议使用STS的方式初始化OSSClient。
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(Constant.OSS_STS_SERVER_URL);

        // 15 second timeouts, shorter than the multipart path, since the whole file goes in one
        // request.
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时。
        conf.setConnectionTimeout(15 * 1000);
        // Socket超时。
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数。
        conf.setMaxConcurrentRequest(5);
        // 请求失败重试次数。
        conf.setMaxErrorRetry(2);

        OSSClient oss = new OSSClient(context, Constant.OSS_END_POINT, credentialProvider, conf);
        oss.setRegion(Constant.OSS_REGION);

        // 创建文件名
        long currentTimeMillis = System.currentTimeMillis();
        // 按月生成目录
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyyMM");
        String formattedMonth = dateFormat.format(new Date());
        // 最终地址：upload/年月/用户ID_类型_时间戳随机数.扩展名，扩展名取MIME类型的子类型
        String suffix = MessageDigestUtils.INSTANCE.getRandomNumberStr(4);
        // Same key scheme and same slash requirement on mimeType as uploadMultiPartVideo, but the
        // file is read from its absolute path, so no FileProvider setup is needed.
        String destPath = formattedMonth + "/" + userId + "_" + userType + "_" + currentTimeMillis + suffix + "." + mimeType.split("/")[1];
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(Constant.OSS_BUCKET_NAME, "upload/" + destPath, videoUri.getAbsolutePath());

        // asyncPutObject is not waited on, so uploadVideo returns at once and listener callbacks
        // arrive later from the SDK.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Same percentage formula and zero-total behaviour as the multipart path.
                listener.onProgress(currentSize * 100.0 / totalSize);
            }
        });

        // 异步调用。
        oss.asyncPutObject(put, new
                OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");

                        // ETag and request id are only logged; the listener's onSuccess carries no
                        // result details.
                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());
                        listener.onSuccess();
                    }

                    // Both exception branches can run for one request, so onFailure may reach the
                    // listener twice.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常。
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等。
                            clientExcepion.printStackTrace();
                            listener.onFailure(clientExcepion.getMessage());
                        }
                        if (serviceException != null) {
                            // 服务异常。
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            // Only the raw message goes to the listener; error code, request id
                            // and host id are only written to the log.
                            listener.onFailure(serviceException.getRawMessage());
                        }
                    }
                });
    }
}
