// Stand-in for Umeng share (com.umeng.socialize) written for this app.
package com.umeng.socialize.media;

/** A web page link. */
public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
