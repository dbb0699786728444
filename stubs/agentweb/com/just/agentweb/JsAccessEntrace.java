// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

import android.webkit.WebView;

public class JsAccessEntrace {
    private final WebView mWebView;

    JsAccessEntrace(WebView webView) {
        mWebView = webView;
    }

    // Runs method('p1','p2',...) in the page.
    public void quickCallJs(String method, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        for (int i = 0; params != null && i < params.length; i++) {
            if (i > 0) js.append(',');
            js.append(params[i] == null ? "null" : "'" + escape(params[i]) + "'");
        }
        mWebView.evaluateJavascript(js.append(')').toString(), null);
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
