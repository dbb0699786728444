// Stand-in for ImagePicker (com.ypx.imagepicker) written for this app.
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One pick: launches ACTION_GET_CONTENT (plus the camera) through the activity's
 * ActivityResultRegistry and turns the result into ImageItems backed by copies
 * in cacheDir/picker. Copies are made on the main thread before the callback.
 */
final class PickRequest {
    private static final int URI_RW = Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private final MultiPickerBuilder options;
    private final Activity activity;
    private final OnImagePickCompleteListener listener;
    private ActivityResultLauncher<Intent> launcher;
    private File cameraFile;
    private Uri cameraUri;

    PickRequest(MultiPickerBuilder options, Activity activity, OnImagePickCompleteListener listener) {
        this.options = options;
        this.activity = activity;
        this.listener = listener;
    }

    void start() {
        if (!(activity instanceof ComponentActivity)) {
            fail(PickerError.UNSUPPORTED_ACTIVITY, true);
            return;
        }
        Intent intent = buildIntent();
        String key = "imagepicker#" + UUID.randomUUID(); // never matches a stale saved result
        // The result comes back through a one-off registry entry, since this stub has no picker
        // screen of its own as the library does. An entry registered without a lifecycle owner
        // stays until unregister is called, so it is released both in onResult and when the launch
        // fails.
        launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                key, new ActivityResultContracts.StartActivityForResult(), this::onResult);
        try {
            launcher.launch(intent);
        } catch (ActivityNotFoundException e) {
            launcher.unregister();
            releaseCameraFile(true);
            fail(PickerError.NO_PICKER_APP, true);
        }
    }

    private Intent buildIntent() {
        List<String> mimes = new ArrayList<>();
        boolean images = false;
        boolean videos = false;
        for (MimeType t : options.mimeTypes) {
            if (options.filterMimeTypes.contains(t)) continue;
            mimes.add(t.getMimeType());
            if (t.isVideo()) videos = true; else images = true;
        }
        Intent get = new Intent(Intent.ACTION_GET_CONTENT);
        get.addCategory(Intent.CATEGORY_OPENABLE);
        get.setType(images && !videos ? "image/*" : videos && !images ? "video/*" : "*/*");
        if (!mimes.isEmpty()) get.putExtra(Intent.EXTRA_MIME_TYPES, mimes.toArray(new String[0]));
        boolean singleVideo = options.videoSinglePick && videos && !images;
        if (options.maxCount > 1 && !singleVideo) get.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        Intent chooser = Intent.createChooser(get, null);
        Intent camera = options.showCamera ? buildCameraIntent(videos && !images) : null;
        // The camera is offered as an extra chooser entry, not as a camera cell inside a picker
        // grid as the library shows it.
        if (camera != null) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }

    /** Camera capture into cacheDir/picker, shared through the app's FileProvider. */
    private Intent buildCameraIntent(boolean video) {
        File dir = new File(activity.getCacheDir(), "picker");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File file = new File(dir, "camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        try {
            cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return null; // no provider, or the path is not shared: no camera entry
        }
        cameraFile = file;
        Intent cam = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        cam.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        if (video && options.maxVideoDuration > 0) {
            cam.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) ((options.maxVideoDuration + 999) / 1000));
        }
        cam.setClipData(ClipData.newRawUri("output", cameraUri));
        cam.addFlags(URI_RW);
        // The chooser starts this intent for us, so grant camera apps access up front.
        for (ResolveInfo ri : activity.getPackageManager()
                .queryIntentActivities(cam, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.grantUriPermission(ri.activityInfo.packageName, cameraUri, URI_RW);
        }
        return cam;
    }

    private void onResult(ActivityResult result) {
        launcher.unregister();
        if (result.getResultCode() != Activity.RESULT_OK) {
            releaseCameraFile(true);
            fail(PickerError.CANCEL, false);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        Intent data = result.getData();
        if (data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                Uri u = clip.getItemAt(i).getUri();
                if (u != null && !uris.contains(u)) uris.add(u);
            }
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        }
        // Camera apps usually answer with no data; the photo is in our output file.
        if (uris.isEmpty() && cameraFile != null && cameraFile.length() > 0) uris.add(cameraUri);

        ArrayList<ImageItem> items = new ArrayList<>();
        int skipped = 0;
        boolean readFailed = false;
        boolean cameraUsed = false;
        for (Uri uri : uris) {
            // The system picker cannot cap the selection, so uris past maxCount are dropped here
            // without a tip. With maxCount 3 and five picked uris, only the first three that are
            // allowed and copy become items. The library's own grid stops selection at the limit
            // instead.
            if (items.size() >= options.maxCount) break;
            boolean fromCamera = cameraUri != null && uri.equals(cameraUri);
            if (fromCamera && cameraFile.length() == 0) {
                readFailed = true;
                continue;
            }
            String mime = fromCamera ? mimeOfName(cameraFile.getName()) : mimeOf(uri);
            boolean video = mime != null && mime.startsWith("video/");
            // Type and length limits are checked only after picking, whereas the library's grid
            // lists only allowed media. Rejected files are counted and reported once, through the
            // presenter's tip.
            if (!isAllowed(mime) || (video && isTooLong(uri))
                    || (video && options.videoSinglePick && !items.isEmpty())) {
                skipped++;
                continue;
            }
            File local = fromCamera ? cameraFile : copyToCache(uri, mime, items.size());
            if (local == null) {
                readFailed = true;
                continue;
            }
            cameraUsed |= fromCamera;
            ImageItem item = new ImageItem();
            item.setPath(local.getAbsolutePath());
            item.setUri(uri);
            items.add(item);
            if (video && options.videoSinglePick) break;
        }
        releaseCameraFile(!cameraUsed);
        if (skipped > 0) tip("Skipped " + skipped + " unsupported or too long file(s)");
        if (items.isEmpty()) {
            fail(readFailed ? PickerError.COPY_FAILED : PickerError.CANCEL, readFailed);
            return;
        }
        listener.onImagePickComplete(items);
    }

    /** Allowed when in mimeTypes and not filtered; unknown types are trusted. */
    private boolean isAllowed(String mime) {
        if (mime == null) return true;
        MimeType t = MimeType.fromMime(mime);
        if (t != null) return options.mimeTypes.contains(t) && !options.filterMimeTypes.contains(t);
        String family = mime.substring(0, mime.indexOf('/') + 1);
        for (MimeType a : options.mimeTypes) {
            if (!family.isEmpty() && a.getMimeType().startsWith(family)) return true;
        }
        return false;
    }

    /** True only when the duration is readable and over the limit. */
    private boolean isTooLong(Uri uri) {
        if (options.maxVideoDuration <= 0) return false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(activity, uri);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d != null && Long.parseLong(d.trim()) > options.maxVideoDuration;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private String mimeOf(Uri uri) {
        String mime = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                mime = activity.getContentResolver().getType(uri);
            } catch (RuntimeException ignored) {
                // fall back to the name
            }
        }
        boolean vague = mime == null || mime.equals("application/octet-stream");
        return vague ? mimeOfName(nameOf(uri)) : mime;
    }

    private static String mimeOfName(String name) {
        MimeType t = MimeType.fromFileName(name);
        return t == null ? null : t.getMimeType();
    }

    /** Display name for content uris, else the last path segment. */
    private String nameOf(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] cols = {OpenableColumns.DISPLAY_NAME};
            try (Cursor c = activity.getContentResolver().query(uri, cols, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getString(0);
            } catch (RuntimeException ignored) {
                // provider without a name column
            }
        }
        return uri.getLastPathSegment();
    }

    /** Copies the uri's bytes to cacheDir/picker; null when unreadable. */
    private File copyToCache(Uri uri, String mime, int index) {
        MimeType t = MimeType.fromMime(mime);
        String ext = t != null ? t.getExtension() : null;
        if (ext == null) {
            String name = nameOf(uri);
            int dot = name == null ? -1 : name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) ext = name.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
        }
        File dir = new File(activity.getCacheDir(), "picker");
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        String suffix = ext == null || ext.isEmpty() ? "" : "." + ext;
        File out = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + suffix);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) throw new IOException("no stream for " + uri);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
            return out;
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }

    /** Ends camera access; deletes the output file unless it became an item. */
    private void releaseCameraFile(boolean delete) {
        if (cameraFile == null) return;
        activity.revokeUriPermission(cameraUri, URI_RW);
        if (delete) cameraFile.delete();
    }

    private void tip(String msg) {
        if (options.presenter != null) options.presenter.tip(activity, msg);
    }

    private void fail(PickerError error, boolean tell) {
        if (tell) tip(error.getMessage());
        if (listener instanceof OnImagePickCompleteListener2) {
            ((OnImagePickCompleteListener2) listener).onPickFailed(error);
        }
    }
}
