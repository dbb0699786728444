// Stand-in for UpdateAppUtils (update) written for this app.
package update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

/**
 * Shows an update dialog on the resumed activity and downloads the apk with FileDownloader.
 * The resumed activity is tracked with lifecycle callbacks registered in init().
 */
public class UpdateAppUtils {
    private static final String TAG = "UpdateAppUtils";
    private static final String UPDATE_TEXT = "立即更新";
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private Context appContext;
    private Application registeredApp;
    private WeakReference<Activity> resumed = new WeakReference<>(null);
    // update() came while no activity was resumed: show on the next resume
    private boolean pending;

    private String apkUrl = "";
    private String updateTitle = "";
    private String updateContent = "";
    private UpdateConfig updateConfig = new UpdateConfig();
    private UiConfig uiConfig = new UiConfig();
    private UpdateDownloadListener downloadListener;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityResumed(Activity activity) {
            resumed = new WeakReference<>(activity);
            if (pending) {
                pending = false;
                show();
            }
        }
        @Override public void onActivityPaused(Activity activity) {
            if (resumed.get() == activity) resumed = new WeakReference<>(null);
        }
        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    };

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context and starts tracking the resumed activity. */
    public static void init(Context context) {
        UpdateAppUtils u = INSTANCE;
        u.appContext = context.getApplicationContext();
        u.resumed = new WeakReference<>(null);
        u.pending = false;
        FileDownloader.setup(u.appContext);
        if (u.appContext instanceof Application && u.registeredApp != u.appContext) {
            if (u.registeredApp != null) u.registeredApp.unregisterActivityLifecycleCallbacks(u.callbacks);
            u.registeredApp = (Application) u.appContext;
            u.registeredApp.registerActivityLifecycleCallbacks(u.callbacks);
        }
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        updateContent = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        updateConfig = config != null ? config : new UpdateConfig();
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        uiConfig = config != null ? config : new UiConfig();
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        downloadListener = listener;
        return this;
    }

    /** Shows the update dialog; may be called from any thread. */
    public void update() {
        if (appContext == null) {
            Log.w(TAG, "update() before init(), ignored");
            return;
        }
        new Handler(Looper.getMainLooper()).post(this::show);
    }

    private void show() {
        Activity activity = resumed.get();
        if (activity == null || activity.isFinishing()) {
            pending = true;
            return;
        }
        showDialog(activity);
    }

    private void showDialog(Activity activity) {
        final UpdateConfig cfg = updateConfig;
        final UiConfig ui = uiConfig;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        if (ui.updateLogoImgRes != 0) {
            ImageView logo = new ImageView(activity);
            logo.setImageResource(ui.updateLogoImgRes);
            logo.setTag("logo");
            root.addView(logo);
        }
        TextView title = new TextView(activity);
        title.setText(updateTitle);
        title.setTextColor(ui.titleTextColor);
        if (ui.titleTextSize > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ui.titleTextSize);
        title.setTag("title");
        root.addView(title);

        TextView content = new TextView(activity);
        content.setText(updateContent);
        content.setTextColor(ui.contentTextColor);
        content.setTag("content");
        root.addView(content);

        final Button updateBtn = new Button(activity);
        updateBtn.setText(UPDATE_TEXT);
        updateBtn.setTag("update");
        if (ui.updateBtnBgRes != 0) updateBtn.setBackgroundResource(ui.updateBtnBgRes);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (cfg.force) {
                    // forced: the dialog stays and shows the progress
                    updateBtn.setEnabled(false);
                    download(cfg, updateBtn);
                } else {
                    dialog.dismiss();
                    download(cfg, null);
                }
            }
        });
        root.addView(updateBtn);

        if (!cfg.force) {
            Button cancel = new Button(activity);
            cancel.setText(ui.cancelBtnText);
            cancel.setTag("cancel");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(cancel);
        }

        dialog.setContentView(root);
        dialog.setCancelable(!cfg.force);
        dialog.setCanceledOnTouchOutside(!cfg.force);
        dialog.show();
    }

    private void download(UpdateConfig cfg, final Button progressBtn) {
        final Context ctx = appContext;
        final UpdateDownloadListener l = downloadListener;
        if (apkUrl == null || apkUrl.isEmpty()) {
            if (l != null) l.onError(new IllegalArgumentException("no apk url"));
            restore(progressBtn);
            return;
        }
        String dir = cfg.apkSavePath;
        if (dir == null || dir.isEmpty()) {
            File ext = ctx.getExternalFilesDir(null);
            dir = (ext != null ? ext : ctx.getFilesDir()).getAbsolutePath();
        }
        String path = dir + "/" + cfg.apkSaveName + ".apk";
        FileDownloader.getImpl().create(apkUrl).setPath(path).setListener(new FileDownloadListener() {
            private boolean startSent;

            private void sendStart() {
                if (!startSent && l != null) l.onStart();
                startSent = true;
            }

            @Override protected void pending(BaseDownloadTask task, int soFar, int total) {
                sendStart();
            }

            @Override protected void started(BaseDownloadTask task) {
                sendStart();
            }

            @Override protected void progress(BaseDownloadTask task, int soFar, int total) {
                int percent = total > 0 ? (int) (soFar * 100L / total) : 0;
                if (l != null) l.onDownload(percent);
                if (progressBtn != null) progressBtn.setText(percent + "%");
            }

            @Override protected void completed(BaseDownloadTask task) {
                sendStart();
                if (l != null) l.onFinish();
                restore(progressBtn);
                install(ctx, new File(task.getTargetFilePath()));
            }

            @Override protected void paused(BaseDownloadTask task, int soFar, int total) {
                restore(progressBtn);
            }

            @Override protected void error(BaseDownloadTask task, Throwable e) {
                if (l != null) l.onError(e);
                restore(progressBtn);
            }

            @Override protected void warn(BaseDownloadTask task) {
                // the same download is already running
            }
        }).start();
    }

    private static void restore(Button btn) {
        if (btn == null) return;
        btn.setText(UPDATE_TEXT);
        btn.setEnabled(true);
    }

    /** Offers the downloaded apk to the package installer. */
    private static void install(Context ctx, File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "cannot offer install of " + apk, e);
        }
    }
}
