/*
 * Callback contract for upload percent progress, success and failure messages.
 */
package com.ns.dcjh.utils.oss

interface UploadListener {
    fun onProgress(progress: Int)
    fun onSuccess()
    fun onFailure(error: String)
}
