/*
 * Reports a picked video file and its size; failures are ignored unless overridden.
 */
package com.ns.dcjh.listener;

import java.io.File;

public interface OnVideoPickCallback {
    void onPickCallback(File path, String width, String heigth);

    default void onPickFailCallback(String msgInfo) {

    }
}
