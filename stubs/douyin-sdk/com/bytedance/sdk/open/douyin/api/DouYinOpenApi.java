// Stand-in for the Douyin open SDK (com.bytedance.sdk.open) written for this app.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

/** Entry to Douyin: send a share, read its answer. */
public interface DouYinOpenApi {
    /** Starts Douyin with the first video; false if Douyin is missing or cannot be started. */
    boolean share(Share.Request request);

    /** Reads an answer intent and passes a Share.Response to the handler; false if none. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
