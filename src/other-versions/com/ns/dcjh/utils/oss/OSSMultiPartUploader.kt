/*
 * Uploads one file to an OSS bucket under a fixed object key with the multipart protocol: it
 * starts an upload to get an ID, sends the file in 5 MB parts as parallel coroutines on the IO
 * dispatcher, then completes the upload with the collected part ETags. The shared SupervisorJob
 * links every part coroutine to cancelUpload and to a failed part, and completeMultipartUpload
 * checks it before finishing. The listener gets progress, success and failure on the main
 * dispatcher. abortUpload uses currentUploadId to drop an unfinished upload on the server.
 */
package com.ns.dcjh.utils.oss

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest
import com.alibaba.sdk.android.oss.model.PartETag
import com.alibaba.sdk.android.oss.model.UploadPartRequest
import com.ns.dcjh.constant.Constant
import com.ns.dcjh.utils.AES256Util

import java.io.File
import java.io.RandomAccessFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 多线程分片上传类
class OSSMultiPartUploader(
    context: Context,
    private val objectKey: String,
    private val listener: UploadListener
) {
    private var ossClient: OSSClient? = null
    /**
     * Stays null until initiation returns an ID, and while it is null abortUpload returns false.
     */
    var currentUploadId: String? = null // 保存上传ID
    /**
     * Part coroutines fill this in the order they finish, and it is sorted by part number before
     * completion; this class never clears it.
     */
    private val partETags = mutableListOf<PartETag>()
    /**
     * With a SupervisorJob, a failing child does not cancel the others on its own, so the catch
     * block cancels it explicitly. Once cancelled it stays cancelled, so later parts launched in
     * this scope do not run.
     */
    private val uploaderJob = SupervisorJob() // 控制协程的生命周期
    private val scope = CoroutineScope(Dispatchers.IO + uploaderJob)

    init {
        ossClient = initOssClient(context)
    }

    private fun initOssClient(context: Context): OSSClient {
        // The decoder decrypts the response from the STS server with AES256Util before the SDK
        // reads the credentials.
        val credentialProvider = OSSAuthCredentialsProvider(Constant.OSS_STS_SERVER_URL).apply {
            setDecoder { encryptedString ->
                AES256Util.decrypt(
                    Constant.DECRYPT_KEY,
                    encryptedString
                )
            }
        }
        val clientConfiguration = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        return OSSClient(context, Constant.OSS_END_POINT, credentialProvider, clientConfiguration).apply {
            setRegion(Constant.OSS_REGION)
        }
    }

    // 取消上传的方法
    fun cancelUpload() : String {
        // This stops part coroutines at their next suspension point or ensureActive check, and
        // makes completeMultipartUpload return early. It sends nothing to the server; abortUpload
        // does that.
        uploaderJob.cancel() // 取消协程，这将中止上传
        return objectKey
    }

    /**
     * Each step runs only if the step before it produced a result: a null upload ID ends the call,
     * and uploadPart suspends until every part coroutine has ended.
     */
    suspend fun uploadFile(file: File) {
        val uploadId = initiateMultipartUpload() ?: return
        uploadPart(uploadId, file)
        completeMultipartUpload(uploadId)
    }

    /**
     * Returns the upload ID, or null after reporting a failure. A null ossClient also gives null,
     * but without onFailure being called.
     */
    private suspend fun initiateMultipartUpload(): String? = withContext(Dispatchers.IO) {
        try {
            val request = InitiateMultipartUploadRequest(Constant.OSS_BUCKET_NAME, objectKey)
            val result = ossClient?.initMultipartUpload(request)
            currentUploadId = result?.uploadId // 保存上传ID
            currentUploadId
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { listener.onFailure("初始化上传失败: ${e.message}") }
            null
        }
    }

    private suspend fun uploadPart(uploadId: String, file: File) {
        val partSize = 5 * 1024 * 1024L // 5MB
        val fileSize = file.length()
        // Ceiling division: a 12 MB file gives (12 + 5 - 1) / 5 = 3 parts. An empty file gives 0
        // parts, and completion is then called with an empty list.
        val partCount = (fileSize + partSize - 1) / partSize
        var uploadedSize = 0L
        val jobs = mutableListOf<Job>()

        for (partIndex in 0 until partCount) {
            val partStart = partIndex * partSize
            // This holds the part's length, not an end offset. For the third part of a 12 MB file,
            // the start is 10 MB and the length is min(5, 2) = 2 MB.
            val partEnd = minOf(partSize, fileSize - partStart)

            val job = scope.launch {
                try {
                    // Each part opens its own RandomAccessFile, so parts running in parallel never
                    // share a file position.
                    val partBuffer = ByteArray(partEnd.toInt())
                    RandomAccessFile(file.absolutePath, "r").use { randomAccessFile ->
                        randomAccessFile.seek(partStart)
                        randomAccessFile.readFully(partBuffer, 0, partEnd.toInt())
                    }

                    // OSS part numbers start at 1, so index 0 becomes part 1.
                    val uploadPartRequest = UploadPartRequest(
                        Constant.OSS_BUCKET_NAME,
                        objectKey,
                        uploadId,
                        (partIndex + 1).toInt()
                    ).apply {
                        setPartContent(partBuffer)
                        // Handle cancellation within the coroutine
                        ensureActive()
                    }

                    val uploadPartResult = ossClient?.uploadPart(uploadPartRequest)
                    // Parts finish in any order on IO threads, so adding to the shared list and
                    // counting the uploaded size are guarded by its lock.
                    val progress = synchronized(partETags) {
                        partETags.add(PartETag(uploadPartRequest.partNumber, uploadPartResult?.eTag))
                        uploadedSize += partEnd
                        // 更新进度
                        (uploadedSize.toDouble() / fileSize * 100).toInt()
                    }
                    withContext(Dispatchers.Main) {
                        listener.onProgress(progress)
                        println("分片 ${partIndex + 1} 上传成功！")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { listener.onFailure("上传分片 ${partIndex + 1} 失败: ${e.message}") }
                    // A missing part must not be completed: cancelling stops the other parts and
                    // the completion.
                    uploaderJob.cancel()
                }
            }
            jobs.add(job)
        }
        // joinAll also returns when the jobs were cancelled, so the scope check in
        // completeMultipartUpload is what stops completion.
        jobs.joinAll() // 确保所有分片都上传完成后再继续
    }

    private suspend fun completeMultipartUpload(uploadId: String) {
        // Once cancelUpload or a failed part has cancelled the shared job, the upload is left
        // unfinished rather than completed.
        if (!scope.isActive) return // 如果协程已被取消，则不继续完成上传
        withContext(Dispatchers.IO) {
            try {
                // 检查partETags是否需要排序
                if (partETags.size > 1) {
                    // Parts are added in the order they finish, for example 3, 1, 2, and the
                    // request must list them by part number.
                    partETags.sortBy { it.partNumber }
                }

                val completeRequest = CompleteMultipartUploadRequest(
                    Constant.OSS_BUCKET_NAME,
                    objectKey,
                    uploadId,
                    partETags
                )
                ossClient?.completeMultipartUpload(completeRequest)
                withContext(Dispatchers.Main) {
                    println("文件上传成功！")
                    listener.onSuccess()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { listener.onFailure("上传完成失败: ${e.message}") }
            }
        }
    }

    // 中止上传的方法
    fun abortUpload(onCancelBack:() -> Boolean) : Boolean {
        val uploadId = currentUploadId ?: return false // 如果上传ID为空，则直接返回
        return try {
            val abortRequest =
                AbortMultipartUploadRequest(Constant.OSS_BUCKET_NAME, objectKey, uploadId)
            // This blocks the calling thread. The result of onCancelBack is ignored, and true
            // means only that the abort request did not throw.
            ossClient?.abortMultipartUpload(abortRequest) // 发送中止请求
            Log.e("OSSUploader", "已中止 OSS 分片上传：$uploadId")
            onCancelBack.invoke()
            true
        } catch (e: Exception) {
            Log.e("OSSUploader", "中止上传失败：${e.message}")
            false
        }
    }
}
