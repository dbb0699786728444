/*
 * Called with a position when a scroll has completed.
 */
package com.ns.dcjh.ui.widget;

public interface OnScrollCompleteListener {
    void onScrollComplete(int pos);
}
