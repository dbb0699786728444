/*
 * Callbacks for an HTTP request: start, a successful response string, or an error message.
 */
package com.ns.dcjh.utils;

public interface HttpCallback {
    void onStart();

    void onSuccess(String response);

    void onError(String message);
}
