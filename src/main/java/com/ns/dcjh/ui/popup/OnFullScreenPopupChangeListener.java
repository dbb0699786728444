/*
 * Receives each setting change from a full-screen popup, such as countdown, text size and color,
 * background color, speed and reversed text, plus completion and restore events.
 */
package com.ns.dcjh.ui.popup;

public interface OnFullScreenPopupChangeListener {
    void onChangeCutDownTime(int cutDownTime);

    void onChangeTextSize(int textSize);

    void onChangeTextColor(int colorBgType);

    void onChangeBackgroundColor(int colorBgType);

    void onChangeSpeed(float speed);

    void onChangeSwitchReverseText(boolean isChecked);

    void onCompleteClick();

    void onRecover();
}
