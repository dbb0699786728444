// Stand-in for UpdateAppUtils (model) written for this app.
package model;

/** What the update does. checkWifi, needCheckMd5, showNotification and notifyImgRes are only stored. */
public class UpdateConfig {
    // true: the dialog has no cancel button and cannot be dismissed
    public boolean force = false;
    public boolean checkWifi = false;
    public boolean needCheckMd5 = false;
    public boolean showNotification = true;
    public int notifyImgRes = 0;
    // the apk goes to apkSavePath + "/" + apkSaveName + ".apk"; empty path means the app's files dir
    public String apkSavePath = "";
    public String apkSaveName = "update";
}
