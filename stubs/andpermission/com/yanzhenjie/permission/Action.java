// Stand-in for AndPermission (com.yanzhenjie.permission) written for this app.
package com.yanzhenjie.permission;

/** Callback with the permissions a request ended with. */
public interface Action<T> {
    void onAction(T data);
}
