/*
 * Uploads a local file to an OSS bucket in resumable 5 MB parts through one shared client per
 * process. init must run before uploadWithBreakpoint because it builds the client, whose
 * credentials come from an STS server and are decrypted by AES256Util. An upload keeps checkpoint
 * records under the app's files directory and reports onPrepare, percent progress, success or
 * failure to an UploadManagerListener. It also blocks its caller until the task ends. cancelUpload
 * and the completion callbacks share isUploading and currentUploadTask, and each of them clears
 * both.
 */
package com.ns.dcjh.utils.oss

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.ns.dcjh.constant.Constant
import com.ns.dcjh.utils.AES256Util
import java.io.File

/**
 * @Description: oss上传工具
 */
class OssUploadManager private constructor(private val context: Context) {

    /**
     * Assigned only in init, so calling uploadWithBreakpoint before init throws on this
     * uninitialized lateinit property.
     */
    private lateinit var ossClient: OSSClient
    /**
     * Kept so cancelUpload can stop the running task; set back to null on success, failure or
     * cancel.
     */
    var currentUploadTask: OSSAsyncTask<ResumableUploadResult>? = null

    // 上传状态控制
    @Volatile
    private var isUploading = false

    companion object {
        private const val TAG = "OssUploadManager"

        @Volatile
        private var instance: OssUploadManager? = null

        fun getInstance(context: Context): OssUploadManager {
            // Double-checked locking: the second null check inside the lock stops two threads from
            // each creating an instance, and only the application context is kept.
            return instance ?: synchronized(this) {
                instance ?: OssUploadManager(context.applicationContext)
                    .also { instance = it }
            }
        }
    }

    /**
     * 初始化
     */
    fun init() {
        val conf = ClientConfiguration().apply {
            // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        val provider =OSSAuthCredentialsProvider(Constant.OSS_STS_SERVER_URL)
        // The STS server's response passes through this decoder and is decrypted with the key
        // before the SDK reads the credentials from it.
        provider.setDecoder { content->
            AES256Util.decrypt(Constant.DECRYPT_KEY,content)
        }
        ossClient = OSSClient(context, Constant.OSS_END_POINT, provider, conf)
        ossClient.setRegion(Constant.OSS_REGION)
    }

    /**
     * 上传文件
     */
    fun uploadWithBreakpoint(objectKey: String, localFilePath:String, listener: UploadManagerListener) {
        // A fixed folder for checkpoint records lets a later upload of the same file and key
        // resume from the parts already sent.
        val recordDirectory: String =
            File(context.filesDir, "oss_record_dir").absolutePath
        // 创建断点文件目录
        File(recordDirectory).apply {
            if (!exists()) mkdirs()
        }
        // 创建上传请求对象
        val request = ResumableUploadRequest(
            Constant.OSS_BUCKET_NAME,
            objectKey,
            localFilePath,
            recordDirectory
        )
        listener.onPrepare()
        isUploading = true
        // 设置分片大小
        request.partSize = 5 * 1024 * 1024 // 5MB
        // 设置进度回调
        request.progressCallback = object : com.alibaba.sdk.android.oss.callback.OSSProgressCallback<ResumableUploadRequest?> {
            override fun onProgress(request: ResumableUploadRequest?, currentSize: Long, totalSize: Long) {
                Log.e(TAG,"currentSize: $currentSize, totalSize: $totalSize")
                 // Progress events that arrive after cancelUpload are dropped because the flag is
                 // then false.
                 if(isUploading){
                     // Example: 2,621,440 of 10,485,760 bytes gives 0.25 * 100 = 25, and a zero
                     // totalSize gives NaN, which toInt turns into 0.
                     listener.onProgress((currentSize.toDouble() / totalSize.toDouble() * 100).toInt())
                 }
            }
        }
        // 开始上传
        currentUploadTask = ossClient.asyncResumableUpload(request, object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
            override fun onSuccess(request: ResumableUploadRequest?, result: ResumableUploadResult? ) {
                Log.d(TAG, "Upload success! ETag: ${result?.eTag}")
                listener.onSuccess()
                currentUploadTask = null
                isUploading = false
            }

            override fun onFailure(request: ResumableUploadRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                // 区分取消和真实错误
                clientExcepion?.let {
                    // A cancelled task also ends here, but it is not forwarded, so cancelling
                    // produces no onFailure call.
                    if (!it.isCanceledException) {
                        Log.e(TAG, "ClientException: ${it.message}")
                        listener.onFailure(it.message?:"")
                    }
                }

                // Only the error code is reported, and if both exceptions are present the listener
                // receives onFailure twice.
                serviceException?.let {
                    Log.e(TAG, "ServiceException: ${it.errorCode}")
                    listener.onFailure(serviceException.errorCode.toString())
                }
                currentUploadTask = null
                isUploading = false
            }
        })
        // 等待任务完成
        currentUploadTask?.waitUntilFinished()
    }

    /**
     * Cancels the running task and resets the shared state, so any later progress events are
     * ignored.
     */
    fun cancelUpload() {
        currentUploadTask?.cancel()
        isUploading = false
        Log.i(TAG, "Upload canceled.")
        currentUploadTask = null
    }
}
