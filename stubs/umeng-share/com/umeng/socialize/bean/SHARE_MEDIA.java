// Stand-in for Umeng share (com.umeng.socialize) written for this app.
package com.umeng.socialize.bean;

/** Share targets the app uses; both are served by WeChat. */
public enum SHARE_MEDIA {
    /**
     * Umeng's enum also lists QQ, SINA and other platforms.
     */
    WEIXIN,
    WEIXIN_CIRCLE
}
