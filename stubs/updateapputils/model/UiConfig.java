// Stand-in for UpdateAppUtils (model) written for this app.
package model;

import android.graphics.Color;

/** Look of the update dialog. uiType is only stored; there is one layout. */
public class UiConfig {
    public String uiType = "PLENTIFUL";
    public String cancelBtnText = "取消";
    // 0 means none
    public int updateLogoImgRes = 0;
    public int updateBtnBgRes = 0;
    public int titleTextColor = Color.BLACK;
    // in sp
    public float titleTextSize = 18f;
    public int contentTextColor = Color.DKGRAY;
}
