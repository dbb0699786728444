// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import java.lang.reflect.Method;

public class JsInterfaceHolder {
    private final WebView mWebView;
    private final AgentWeb.SecurityType mSecurityType;

    JsInterfaceHolder(WebView webView, AgentWeb.SecurityType securityType) {
        mWebView = webView;
        mSecurityType = securityType;
    }

    public JsInterfaceHolder addJavaObject(String name, Object object) {
        if (object == null) return this;
        // Strict check: only objects exposing @JavascriptInterface methods.
        if (mSecurityType == AgentWeb.SecurityType.STRICT_CHECK && !hasJsMethod(object.getClass())) {
            Log.w("AgentWeb", name + " has no @JavascriptInterface method, not added");
            return this;
        }
        mWebView.addJavascriptInterface(object, name);
        return this;
    }

    private static boolean hasJsMethod(Class<?> c) {
        for (Method m : c.getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) return true;
        }
        return false;
    }
}
