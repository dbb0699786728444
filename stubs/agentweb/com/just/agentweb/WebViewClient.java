// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    // Set by AgentWeb when it is built.
    AgentWeb mAgentWeb;

    // Main-frame failures show the error view through the UI controller.
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mAgentWeb == null || request == null || !request.isForMainFrame()) return;
        mAgentWeb.getUIController().onMainFrameError(view,
                error == null ? 0 : error.getErrorCode(),
                error == null || error.getDescription() == null ? null : error.getDescription().toString(),
                String.valueOf(request.getUrl()));
    }

    // With interceptUnkownUrl(), non-web schemes are swallowed.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (mAgentWeb == null || !mAgentWeb.isInterceptUnknownUrl() || request == null) return false;
        String scheme = request.getUrl().getScheme();
        if (scheme == null) return false;
        switch (scheme.toLowerCase()) {
            case "http": case "https": case "file": case "about": case "data": case "javascript":
                return false;
            default:
                return true;
        }
    }
}
