/*
 * Hands back the ResolveInfo of the item the user clicked.
 */
package com.ns.dcjh.ui.popup;

import android.content.pm.ResolveInfo;

public interface OnBrowserClickListener {
    void onItemClick(ResolveInfo resolveInfo);
}
