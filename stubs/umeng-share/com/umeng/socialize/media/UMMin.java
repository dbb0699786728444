// Stand-in for Umeng share (com.umeng.socialize) written for this app.
package com.umeng.socialize.media;

/** A WeChat mini program; the url is the page for clients that cannot open it. */
public class UMMin extends BaseMediaObject {
    private String path;
    private String userName;

    public UMMin(String fallbackUrl) {
        super(fallbackUrl);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
