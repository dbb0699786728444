/*
 * Binds the activity's splash image, web view container and loading overlay by id and type, and
 * clears them on unbind; after the first unbind the target is null, so a second unbind throws.
 */
package com.ns.dcjh.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ns.dcjh.R;

public class WebviewX5Activity_ViewBinding implements Unbinder {
  private WebviewX5Activity target;

  public WebviewX5Activity_ViewBinding(WebviewX5Activity target) {
    // With no explicit root, views are looked up in the activity window's decor view, which holds
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public WebviewX5Activity_ViewBinding(WebviewX5Activity target, View source) {
    this.target = target;

    target.imageViewSplash = Utils.findRequiredViewAsType(source, R.id.img_splash, "field 'imageViewSplash'", ImageView.class);
    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'webviewContainer'", FrameLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WebviewX5Activity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewSplash = null;
    target.webviewContainer = null;
    target.layoutLoading = null;
  }
}
