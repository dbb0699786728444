// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView mWebView;
    private final ProgressBar mIndicator;
    private final AgentWebUIControllerImplBase mUIController;
    private final PermissionInterceptor mPermissionInterceptor;
    private final boolean mInterceptUnknownUrl;
    private final WebCreator mWebCreator;
    private final JsInterfaceHolder mJsInterfaceHolder;
    private final JsAccessEntrace mJsAccessEntrace;
    private final WebLifeCycle mWebLifeCycle;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWeb(Builder b) {
        mWebView = new WebView(b.activity);
        // Only JavaScript and DOM storage are switched on in this stub, while AgentWeb's own
        // default settings also set caching, zoom, file access and other WebSettings options.
        WebSettings s = mWebView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);

        // Parent layout: web view, then the optional thin progress bar on top.
        FrameLayout frame = new FrameLayout(b.activity);
        frame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (b.indicator) {
            // This stub uses a plain horizontal ProgressBar, about 3 dp high, as the indicator,
            // where AgentWeb draws its own indicator view.
            mIndicator = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            int h = (int) (3 * b.activity.getResources().getDisplayMetrics().density);
            frame.addView(mIndicator, new FrameLayout.LayoutParams(-1, h, Gravity.TOP));
        } else {
            mIndicator = null;
        }
        if (b.parent != null) {
            if (b.layoutParams != null) b.parent.addView(frame, b.layoutParams);
            else b.parent.addView(frame);
        }

        mUIController = b.uiController != null ? b.uiController : new AgentWebUIControllerImplBase();
        mUIController.bind(frame, mWebView, b.errorLayout, b.reloadId);
        mPermissionInterceptor = b.permissionInterceptor;
        mInterceptUnknownUrl = b.interceptUnknownUrl;

        WebViewClient viewClient = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        viewClient.mAgentWeb = this;
        mWebView.setWebViewClient(viewClient);
        WebChromeClient chromeClient = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        chromeClient.mAgentWeb = this;
        mWebView.setWebChromeClient(chromeClient);

        mWebCreator = new WebCreator(mWebView, frame);
        mJsInterfaceHolder = new JsInterfaceHolder(mWebView, b.securityType);
        mJsAccessEntrace = new JsAccessEntrace(mWebView);
        mWebLifeCycle = new WebLifeCycle(mWebView);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) mWebView.loadUrl(url);
        return this;
    }

    // Goes back in the web history; false when there is nothing to go back to.
    public boolean back() {
        if (!mWebView.canGoBack()) return false;
        mWebView.goBack();
        return true;
    }

    // May be called from the JS bridge thread, so run on the main thread.
    public void clearWebCache() {
        Runnable r = () -> {
            mWebView.clearCache(true);
            mWebView.clearFormData();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    AgentWebUIControllerImplBase getUIController() {
        return mUIController;
    }

    ProgressBar getIndicator() {
        return mIndicator;
    }

    PermissionInterceptor getPermissionInterceptor() {
        return mPermissionInterceptor;
    }

    boolean isInterceptUnknownUrl() {
        return mInterceptUnknownUrl;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int errorLayout;
        private int reloadId;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private PermissionInterceptor permissionInterceptor;
        private AgentWebUIControllerImplBase uiController;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private boolean interceptUnknownUrl;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            reloadId = clickViewId;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        public Builder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            uiController = controller;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
