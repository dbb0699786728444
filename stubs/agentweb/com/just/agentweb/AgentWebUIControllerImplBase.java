// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

// Shows and hides the main-frame error view inside AgentWeb's parent layout.
public class AgentWebUIControllerImplBase {
    private FrameLayout mParent;
    private WebView mWebView;
    private int mErrorLayout;
    private int mReloadId;
    private View mErrorView;

    // Called by AgentWeb when it is built.
    void bind(FrameLayout parent, WebView webView, int errorLayout, int reloadId) {
        mParent = parent;
        mWebView = webView;
        mErrorLayout = errorLayout;
        mReloadId = reloadId;
    }

    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        if (mParent == null || mErrorLayout == 0) return;
        if (mErrorView == null) {
            // Inflated once; the reload view (or the whole error view) hides it and reloads.
            mErrorView = LayoutInflater.from(mParent.getContext()).inflate(mErrorLayout, mParent, false);
            mParent.addView(mErrorView);
            View reload = mErrorView.findViewById(mReloadId);
            (reload != null ? reload : mErrorView).setOnClickListener(v -> {
                onShowMainFrame();
                mWebView.reload();
            });
        }
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.bringToFront();
    }

    public void onShowMainFrame() {
        if (mErrorView != null) mErrorView.setVisibility(View.GONE);
    }
}
