/*
 * Callback contract for upload outcomes and percentage progress reports.
 */
package com.ns.dcjh.utils.oss;

public interface MultiPartUploadListener {
    void onSuccess();
    void onFailure(String message);

    void onProgress(Double progress);
}
