// Stand-in for UpdateAppUtils (listener) written for this app.
package listener;

/** Download progress of the update apk. */
public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onError(Throwable e);

    void onFinish();
}
