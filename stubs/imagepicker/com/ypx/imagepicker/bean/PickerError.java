// Stand-in for ImagePicker (com.ypx.imagepicker) written for this app.
package com.ypx.imagepicker.bean;

/** Why a pick ended without items. */
public enum PickerError {
    CANCEL(1, "pick cancelled"),
    NO_PICKER_APP(2, "no app can pick these files"),
    UNSUPPORTED_ACTIVITY(3, "activity cannot receive results"),
    COPY_FAILED(4, "picked file could not be read");

    private final int code;
    private final String message;

    PickerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
