// Stand-in for the Douyin open SDK (com.bytedance.sdk.open) written for this app.
package com.bytedance.sdk.open.aweme.common.model;

/** Base of requests sent to Douyin. */
public abstract class BaseReq {
}
