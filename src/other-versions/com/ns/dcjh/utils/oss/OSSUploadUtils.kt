/*
 * Uploads images and video to Alibaba Cloud OSS and reports the results through callbacks. Each
 * image method builds its own OSSClient with STS credentials and starts one asynchronous put per
 * input item. Each completion callback appends an entry to a shared list under that list's lock,
 * and a check method compares the list's size with the input size to decide whether the batch is
 * done. uploadInputImages first rebuilds each image from a URL or base64 string into a local file
 * through an RxJava Observer, and calls back with all entries once their count reaches the input
 * count. uploadImagesWithoutDeal calls back at once with a "startup" list, compresses images wider
 * than maxWidth, and then calls back after each file. Video upload is handed to an
 * OSSMultiPartUploader inside the owner's lifecycle scope.
 */
package com.ns.dcjh.utils.oss

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ns.dcjh.constant.Constant
import com.ns.dcjh.utils.AES256Util
import com.ns.dcjh.utils.BitmapUtils
import com.ns.dcjh.utils.FileUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import me.shouheng.compress.Compress
import me.shouheng.compress.listener.CompressListener
import me.shouheng.compress.strategy.Strategies
import java.io.File

/**
 * OSS上传文件工具类
 */
object OSSUploadUtils {

    /**
     * 批量上传输入影像文件
     * @param context 上下文
     * @param category 文件存储分类
     * @param stationKey 站点编号
     * @param uid 用户id
     * @param fileUriList 要上传的文件URI列表
     * @param uploadCallback 上传结果回调
     */
    fun uploadInputImages(
        context: Context,
        category: String,
        stationKey: String,
        uid: String,
        fileUriList: List<JSONObject>,
        uploadCallback: (List<JSONObject>) -> Unit
    ) {
        //初始化OSS并返回OSSClient
        val credentialProvider = OSSAuthCredentialsProvider(Constant.OSS_STS_SERVER_URL)
        // The provider fetches credentials from Constant.OSS_STS_SERVER_URL and passes the
        // response text through this decoder before reading it. So the server body must be
        // something AES256Util.decrypt with Constant.DECRYPT_KEY turns back into the credential
        // data.
        credentialProvider.setDecoder {
            AES256Util.decrypt(Constant.DECRYPT_KEY, it)
        }
        // A maxConcurrentRequest of 5 lets up to five puts from this batch run at once, so
        // completion callbacks can overlap on different threads. That is why every append to
        // uploadSuccessList below happens inside synchronized.
        val conf = ClientConfiguration()
        //连接超时15秒
        conf.connectionTimeout = 15 * 1000;
        //socket超时15秒
        conf.socketTimeout = 15 * 1000;
        //最大并发请求数5个
        conf.maxConcurrentRequest = 5;
        //失败后最大重试次数2次
        conf.maxErrorRetry = 2;

        // A new client and credential provider are built on every call, and they stay alive only
        // through the callbacks that capture them.
        val oSSClient = OSSClient(context, Constant.OSS_END_POINT, credentialProvider, conf)
        oSSClient.setRegion(Constant.OSS_REGION)

        //已完成上传（成功或失败）的文件列表
        val uploadSuccessList = ArrayList<JSONObject>()
        // An empty fileUriList starts no work, so uploadCallback is never invoked for it.
        fileUriList.forEach { fileObj ->
            val file = fileObj.getString("file")
            // The text before the first comma is taken as the data-URI header. For example,
            // "data:image/png;base64,AAAA" gives "data:image/png;base64", and the next line
            // extracts "png". A URL has no such header and gives the extension of its path.
            val base64Type = file?.split(",")?.get(0).toString()
            val fileType = if (base64Type.contains(";")) base64Type.substring(base64Type.indexOf("/") + 1, base64Type.indexOf(";")) else MimeTypeMap.getFileExtensionFromUrl(file)
            // The OSS name is the current millis plus the string from
            // MessageDigestUtils.getRandomNumberStr(3). Items handled in the same millisecond
            // differ only by that suffix. This id is used only in the object key; result entries
            // report the caller's own "fileId" field instead.
            val fileId = System.currentTimeMillis().toString() + MessageDigestUtils.getRandomNumberStr(3)
            //OSS文件路径，以存储类别和站编号名作为文件夹名
            val path = "${category}/${stationKey}/${uid}/${fileId}.${fileType}"
            //还原成bitmap并保存为文件
            BitmapUtils.bitmapSaveFileToStorage(BitmapUtils.getBitmapForUrlOrBase64(context, fileObj.getString("file")))
                .subscribe(object : Observer<File> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // The file passed in is the bitmap saved to local storage. Its absolute path
                    // is what gets uploaded, under the key "upload/" plus the category/station/uid
                    // path.
                    override fun onNext(file: File) {
                        //生成一个上传的请求
                        val putObjectRequest = PutObjectRequest(
                            Constant.OSS_BUCKET_NAME, "upload/${path}", file.absolutePath
                        )

                        //异步上传时可以设置进度回调
                        putObjectRequest.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                            Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
                        }
                        oSSClient.asyncPutObject(putObjectRequest, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                                Log.d("PutObject", "UploadSuccess")
                                Log.d("ETag", result.eTag)
                                Log.d("RequestId", result.requestId)

                                // The entry reports the caller's "fileId" via getLongValue, which
                                // fastjson returns as 0 when the field is absent. The path it
                                // reports has no "upload/" prefix.
                                synchronized(uploadSuccessList) {
                                    uploadSuccessList.add(JSONObject().apply {
                                        put("fileId", fileObj.getLongValue("fileId"))
                                        put("path", path)
                                        put("status", "success")
                                    })

                                    //检测上传结果
                                    checkInputUploadResult(fileUriList, uploadSuccessList, uploadCallback)
                                }
                            }

                            // A failure entry carries no "path", so consumers must tell entries
                            // apart by "status".
                            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                                // 请求异常
                                clientExcepion?.printStackTrace()
                                if (serviceException != null) {
                                    // 服务异常
                                    Log.e("ErrorCode", serviceException.errorCode)
                                    Log.e("RequestId", serviceException.requestId)
                                    Log.e("HostId", serviceException.hostId)
                                    Log.e("RawMessage", serviceException.rawMessage)
                                }

                                synchronized(uploadSuccessList) {
                                    uploadSuccessList.add(JSONObject().apply {
                                        put("fileId", fileObj.getLongValue("fileId"))
                                        put("status", "failed")
                                    })

                                    //检测上传结果
                                    checkInputUploadResult(fileUriList, uploadSuccessList, uploadCallback)
                                }
                            }

                        })
                    }

                    // A failure to rebuild or save the bitmap still counts as one finished file,
                    // so the batch can reach its final callback.
                    override fun onError(e: Throwable) {
                        synchronized(uploadSuccessList) {
                            uploadSuccessList.add(JSONObject().apply {
                                put("fileId", fileObj.getLongValue("fileId"))
                                put("status", "failed")
                            })

                            //检测上传结果
                            checkInputUploadResult(fileUriList, uploadSuccessList, uploadCallback)
                        }
                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    /**
     * 检测上传结果
     * @param fileUriList 文件列表
     * @param uploadSuccessList 已完成上传的文件列表
     * @param uploadCallback 回调
     */
    private fun checkInputUploadResult(
        fileUriList: List<JSONObject>, uploadSuccessList: List<JSONObject>,
        uploadCallback: (List<JSONObject>) -> Unit
    ) {
        //当已完成的文件数量大于等于待上传的数量时，即所有文件均上传完毕
        if (fileUriList.size <= uploadSuccessList.size) {
            // Example with 3 files: after the first and second entries, 3 <= 1 and 3 <= 2 fail;
            // the third entry makes 3 <= 3 true. The callback then gets all three entries in
            // completion order, not input order, while the lock is still held.
            uploadCallback.invoke(uploadSuccessList)
        }
    }

    /**
     * 上传图片文件
     * @param context 上下文
     * @param category 文件存储分类
     * @param stationKey 站点编号
     * @param uid 用户id
     * @param fileList 要上传的文件URI列表
     * @param uploadCallback 上传结果回调
     */
    fun uploadImagesWithoutDeal(
        context: Context,
        category: String,
        stationKey: String,
        uid: String,
        maxWidth: Int,
        fileList: List<JSONObject>,
        uploadCallback: (JSONObject) -> Unit
    ) {
        //初始化OSS并返回OSSClient
        val credentialProvider = OSSAuthCredentialsProvider(Constant.OSS_STS_SERVER_URL)
        credentialProvider.setDecoder {
            AES256Util.decrypt(Constant.DECRYPT_KEY, it)
        }
        val conf = ClientConfiguration()
        //连接超时15秒
        conf.connectionTimeout = 15 * 1000;
        //socket超时15秒
        conf.socketTimeout = 15 * 1000;
        //最大并发请求数5个
        conf.maxConcurrentRequest = 5;
        //失败后最大重试次数2次
        conf.maxErrorRetry = 2;

        // This is the same client setup as in uploadInputImages, with a separate client per call.
        val oSSClient = OSSClient(context, Constant.OSS_END_POINT, credentialProvider, conf)
        oSSClient.setRegion(Constant.OSS_REGION)

        //已完成上传（成功或失败）的文件列表
        val uploadSuccessList = ArrayList<JSONObject>()

        // fileObjectList exists only for the startup callback and is not updated afterwards.
        val fileObjectList = ArrayList<JSONObject>()
        //生成唯一的文件名
        fileList.forEach { fileObj ->
            val fileName = System.currentTimeMillis().toString() + MessageDigestUtils.getRandomNumberStr(3)
            // The generated name is written into the caller's own objects so the second loop can
            // read it back. It is also the "fileId" in every later callback for that file, which
            // lets the caller match updates to the startup entries.
            fileObj["fileName"] = fileName

            fileObjectList.add(JSONObject().apply {
                put("fileId", fileName)
                put("status", "uploading")
            })
        }

        // The "startup" callback runs on the calling thread before any upload starts and lists
        // every file as "uploading". For an empty fileList it is the only callback.
        val filesArray = JSONObject()
        filesArray["status"] = "startup"
        filesArray["list"] = fileObjectList
        //返回所有文件的状态
        uploadCallback.invoke(filesArray)


        fileList.forEach { fileObj ->
            //文件类型
            val fileType = fileObj.getString("fileType")
            //文件路径
            val filePath = fileObj.getString("filePath")
            //文件宽度
            val imageWidth = fileObj.getInteger("imageWidth")
            //文件名
            val fileName = fileObj.getString("fileName")

            // Example with maxWidth 1080: an image with width 1200 is compressed (quality 60, max
            // width 1080, into FileUtils.getSaveDir()) before upload. A width of 1080 or less
            // uploads the original file unchanged.
            if (imageWidth > maxWidth) {
                //对文件进行压缩
                //转换成File对象
                val file = File(filePath)
                //获取图片要保存的目录
                val saveDir = FileUtils.getSaveDir()
                //进行压缩
                Compress.with(context, file)
                    .setQuality(60) // 设置图片质量
                    .setTargetDir(saveDir)
                    .setCompressListener(object : CompressListener {
                        override fun onStart() {

                        }

                        // The compressed copy is uploaded under the same fileName and fileType as
                        // the original, so the OSS key is the same whether or not compression ran.
                        override fun onSuccess(file: File?) {
                            //上传到oss
                            val newFilePath = file?.absolutePath
                            uploadFileToOss(
                                category,
                                stationKey,
                                uid,
                                fileName,
                                fileType,
                                "upload/",
                                newFilePath,
                                oSSClient,
                                uploadSuccessList,
                                fileList,
                                uploadCallback
                            )
                        }

                        // A compression error counts as a failed file, so the batch still reaches
                        // "success" in checkUploadResultForItem.
                        override fun onError(throwable: Throwable?) {
                            // filePath is the original image here, so the base64 preview sent back
                            // for this failure is built from the source file.
                            val fileInfo = JSONObject().apply {
                                put("status", "failed")
                                put("filePath", filePath)
                                put("fileId", fileName)
                            }
                            synchronized(uploadSuccessList) {
                                uploadSuccessList.add(fileInfo)
                                checkUploadResultForItem(fileList, uploadSuccessList, uploadCallback, fileInfo)
                            }
                        }

                    })
                    .strategy(Strategies.compressor()) // 设置压缩策略
                    //设置宽度
                    .setMaxWidth(maxWidth)
                    .setScaleMode(2)
                    .launch()
            } else {
                //直接上传源文件
                uploadFileToOss(
                    category,
                    stationKey,
                    uid,
                    fileName,
                    fileType,
                    "upload/",
                    filePath,
                    oSSClient,
                    uploadSuccessList,
                    fileList,
                    uploadCallback
                )
            }
        }
    }

    /**
     * 检测上传结果
     * @param fileList 文件列表
     * @param uploadSuccessList 已完成上传的文件列表
     * @param uploadCallback 回调
     * @param fileInfo 文件信息
     */
    private fun checkUploadResultForItem(
        fileList: List<JSONObject>, uploadSuccessList: List<JSONObject>,
        uploadCallback: (JSONObject) -> Unit, fileInfo: JSONObject
    ) {
        // This method runs once per finished file, always inside the caller's lock on
        // uploadSuccessList, so the size it reads matches the entry just added.
        val filesArray = JSONObject()
        // Both upload paths and a compression error add one entry per file to uploadSuccessList,
        // successes and failures alike. So once its size reaches fileList.size, every file has
        // finished and the status becomes "success".
        if (fileList.size <= uploadSuccessList.size) {
            //返回上传完成的状态
            filesArray["status"] = "success"
        } else {
            //返回上传中的状态
            filesArray["status"] = "progress"
        }

        // Each call reports only the file that just finished. Example with 4 files: the second to
        // finish gives {"status":"progress","list":[that file]}, and the fourth gives "success"
        // even if that file itself failed.
        val singleObject = fileInfo
        val singleArray = ArrayList<JSONObject>()
        val status = singleObject.getString("status")
        if (status == "success") {
            singleArray.add(JSONObject().apply {
                put("fileId", singleObject.getString("fileId"))
                put("path", singleObject.getString("path"))
                put("status", "success")
            })
        } else if (status == "failed") {
            singleArray.add(JSONObject().apply {
                put("fileId", singleObject.getString("fileId"))
                //失败的图片返回base64格式
                val failedViewBase64Str = BitmapUtils.imagePathToBase64(singleObject.getString("filePath"))
                put("path", failedViewBase64Str)
                put("status", "failed")
            })
        }

        filesArray["list"] = singleArray
        // The callback runs on the SDK or compression thread while the list's lock is held, so
        // other files finishing at the same time wait until it returns.
        uploadCallback.invoke(filesArray)
    }

    /**
     * 上传图片到Oss
     * @param category 存储类别
     * @param stationKey 站点编号
     * @param fileName 文件名
     * @param fileType 文件类型
     * @param ossSaveFolder Oss图片存储文件夹名
     * @param newFilePath 待上传的图片路径
     * @param oSSClient OssClient对象
     * @param uploadSuccessList 已完成上传的文件列表
     * @param fileList 文件列表
     * @param uploadCallback 上传结果回调
     */
    private fun uploadFileToOss(
        category: String,
        stationKey: String,
        uid: String,
        fileName: String?,
        fileType: String?,
        ossSaveFolder: String,
        newFilePath: String?,
        oSSClient: OSSClient,
        uploadSuccessList: MutableList<JSONObject>,
        fileList: List<JSONObject>,
        uploadCallback: (JSONObject) -> Unit
    ) {
        //OSS文件路径，以存储类别和站编号名作为文件夹名
        val path = "${category}/${stationKey}/${uid}/${fileName}.${fileType}"
        //生成一个上传的请求
        val putObjectRequest = PutObjectRequest(
            Constant.OSS_BUCKET_NAME, "${ossSaveFolder}${path}", newFilePath
        )

        //异步上传时可以设置进度回调
        putObjectRequest.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
            Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
        }
        // The object key is ossSaveFolder plus path. For example, "upload/" +
        // "photos/S01/u1/<fileName>.jpg" gives "upload/photos/S01/u1/<fileName>.jpg". The success
        // entry keeps only the part without the folder.
        oSSClient.asyncPutObject(putObjectRequest, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                Log.d("PutObject", "UploadSuccess")
                Log.d("ETag", result.eTag)
                Log.d("RequestId", result.requestId)

                val fileInfo = JSONObject().apply {
                    put("fileId", fileName)
                    put("path", path)
                    put("status", "success")
                }
                // With up to 5 requests in flight, callbacks arrive on different threads, so each
                // append and its check run under the list's lock.
                synchronized(uploadSuccessList) {
                    uploadSuccessList.add(fileInfo)
                    checkUploadResultForItem(
                        fileList, uploadSuccessList,
                        uploadCallback, fileInfo
                    )
                }
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                // 请求异常
                clientExcepion?.printStackTrace()
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.errorCode)
                    Log.e("RequestId", serviceException.requestId)
                    Log.e("HostId", serviceException.hostId)
                    Log.e("RawMessage", serviceException.rawMessage)
                }

                // The failure entry keeps newFilePath instead of a path, so
                // checkUploadResultForItem can read the local image back for the base64 preview.
                val fileInfo = JSONObject().apply {
                    put("status", "failed")
                    put("filePath", newFilePath)
                    put("fileId", fileName)
                }

                synchronized(uploadSuccessList) {
                    uploadSuccessList.add(fileInfo)
                    checkUploadResultForItem(
                        fileList, uploadSuccessList,
                        uploadCallback, fileInfo
                    )
                }
            }
        })
    }

    /**
     * 分片上传OSS文件（多部上传方式）
     * @param lifecycleOwner 生命周期所有者
     * @param uploader 上传执行器
     * @param videoFile 待上传的文件
     */
    fun uploadMultiPartVideo(
        lifecycleOwner: LifecycleOwner,
        uploader: OSSMultiPartUploader,
        videoFile: File
    ) {
        // The coroutine is bound to the owner's lifecycle and is cancelled when the owner is
        // destroyed. This method returns at once without waiting for the upload or reporting its
        // result.
        lifecycleOwner.lifecycleScope.launch {
            uploader.uploadFile(videoFile)
        }
    }
}
