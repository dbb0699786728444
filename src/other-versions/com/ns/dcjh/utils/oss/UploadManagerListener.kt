/*
 * Upload callbacks: onPrepare before starting, percent progress, then success or failure.
 */
package com.ns.dcjh.utils.oss

interface UploadManagerListener {
    fun onPrepare()
    fun onProgress(progress: Int)
    fun onSuccess()
    fun onFailure(error: String)
}
