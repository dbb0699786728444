// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

import android.Manifest;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeClient extends android.webkit.WebChromeClient {
    // Set by AgentWeb when it is built.
    AgentWeb mAgentWeb;

    // Drives the default indicator; hidden once loading is done.
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressBar bar = mAgentWeb == null ? null : mAgentWeb.getIndicator();
        if (bar == null) return;
        bar.setProgress(newProgress);
        bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Geolocation is granted whenever the interceptor does not deny it; unlike AgentWeb's
        // default chrome client, this stub never checks or requests the app's runtime location
        // permission.
        callback.invoke(origin, !intercepted(origin, perms, "Location"), false);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        String[] res = request.getResources();
        if (intercepted(String.valueOf(request.getOrigin()), res, "PermissionRequest")) request.deny();
        else request.grant(res);
    }

    private boolean intercepted(String url, String[] permissions, String action) {
        PermissionInterceptor i = mAgentWeb == null ? null : mAgentWeb.getPermissionInterceptor();
        return i != null && i.intercept(url, permissions, action);
    }
}
