/*
 * Implements UpdateDownloadListener with empty callbacks, so download start, progress, errors and
 * completion are ignored.
 */
package com.ns.dcjh

import listener.UpdateDownloadListener

class PostDownloadListener : UpdateDownloadListener {
    override fun onStart() {

    }
    override fun onDownload(progress: Int) {

    }
    override fun onError(e: Throwable) {

    }
    override fun onFinish() {

    }
}
