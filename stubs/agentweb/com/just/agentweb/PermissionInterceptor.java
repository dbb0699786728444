// Stand-in for AgentWeb (com.just.agentweb), written for this app.
package com.just.agentweb;

public interface PermissionInterceptor {
    // Return true to deny the request.
    boolean intercept(String url, String[] permissions, String action);
}
