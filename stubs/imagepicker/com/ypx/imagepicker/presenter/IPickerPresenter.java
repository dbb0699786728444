// Stand-in for ImagePicker (com.ypx.imagepicker) written for this app.
package com.ypx.imagepicker.presenter;

import android.content.Context;

/** App-side hooks the picker uses; here only user-facing messages. */
public interface IPickerPresenter {
    void tip(Context context, String msg);
}
