// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebConfig {

    // Lets Chrome DevTools inspect the app's web views.
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
