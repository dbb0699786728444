// Stand-in for the Douyin open SDK (com.bytedance.sdk.open) written for this app.
package com.bytedance.sdk.open.aweme.base;

/** Wraps the media object of a share request. */
public class MediaContent {
    public VideoObject mMediaObject;
}
