// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebCreator {
    private final WebView mWebView;
    private final FrameLayout mParentLayout;

    WebCreator(WebView webView, FrameLayout parentLayout) {
        mWebView = webView;
        mParentLayout = parentLayout;
    }

    public WebView getWebView() {
        return mWebView;
    }

    // The layout AgentWeb put around the web view.
    public FrameLayout getWebParentLayout() {
        return mParentLayout;
    }
}
