// Stand-in for ImagePicker (com.ypx.imagepicker) written for this app.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.PickerError;

/** Also told when a pick is cancelled or fails. */
public interface OnImagePickCompleteListener2 extends OnImagePickCompleteListener {
    void onPickFailed(PickerError error);
}
