package com.ns.dcjh.utils.oss

/**
 * 将uploadId和上传工具保存在一起，用于记录当前分片上传任务和停止上传任务
 */
data class UploadUtilModel(
    val uploadId: String?,
    val uploader: OSSMultiPartUploader?,
    val status: Int,
)
