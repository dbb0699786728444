// Stand-in for the Douyin open SDK (com.bytedance.sdk.open) written for this app.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

import java.util.ArrayList;

/** Share request/answer and the intent extras that carry them. */
public final class Share {
    /** Request extras (hashtags are a String ArrayList). */
    public static final String EXTRA_HASHTAGS = "com.bytedance.sdk.open.extra.HASHTAGS";
    public static final String EXTRA_CALLER_PACKAGE = "com.bytedance.sdk.open.extra.CALLER_PACKAGE";
    public static final String EXTRA_CALLER_ACTIVITY = "com.bytedance.sdk.open.extra.CALLER_ACTIVITY";
    /** Sent with the request and echoed in the answer. */
    public static final String EXTRA_STATE = "com.bytedance.sdk.open.extra.STATE";
    /** Answer extras: int error code (0 = success) and message. */
    public static final String EXTRA_ERROR_CODE = "com.bytedance.sdk.open.extra.ERROR_CODE";
    public static final String EXTRA_ERROR_MSG = "com.bytedance.sdk.open.extra.ERROR_MSG";

    private Share() {
    }

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public String mState;
        public ArrayList<String> mHashTagList;
    }

    public static class Response extends BaseResp {
        public String mState;
    }
}
