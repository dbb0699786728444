// Stand-in for AndPermission (com.yanzhenjie.permission) written for this app.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Asks for runtime permissions through the activity's ActivityResultRegistry.
 * Call start() on the main thread; callbacks run there too.
 */
public class PermissionRequest {
    private final Activity activity;
    private final Set<String> permissions = new LinkedHashSet<>();
    private Action<List<String>> granted;
    private Action<List<String>> denied;
    private ActivityResultLauncher<String[]> launcher;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    /** Adds whole groups, e.g. Permission.Group.STORAGE. */
    public PermissionRequest permission(String[]... groups) {
        for (String[] group : groups) Collections.addAll(permissions, group);
        return this;
    }

    /** Called with all requested permissions once they are granted. */
    public PermissionRequest onGranted(Action<List<String>> action) {
        granted = action;
        return this;
    }

    /** Called with the permissions that were refused. */
    public PermissionRequest onDenied(Action<List<String>> action) {
        denied = action;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            deliver(Collections.<String>emptyList());
        } else if (!(activity instanceof ComponentActivity)) {
            // Unlike AndPermission, which asks through its own activity from any Activity, this
            // stub reports every missing permission as denied without a prompt.
            deliver(missing); // no way to receive the answer
        } else {
            String key = "andpermission#" + UUID.randomUUID(); // never matches a stale saved result
            launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    key, new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
            launcher.launch(missing.toArray(new String[0]));
        }
    }

    private void onResult(Map<String, Boolean> result) {
        launcher.unregister();
        List<String> refused = new ArrayList<>();
        for (String p : permissions) {
            boolean ok = Boolean.TRUE.equals(result.get(p))
                    || ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            if (!ok) refused.add(p);
        }
        deliver(refused);
    }

    private void deliver(List<String> refused) {
        if (refused.isEmpty()) {
            if (granted != null) granted.onAction(new ArrayList<>(permissions));
        } else if (denied != null) {
            denied.onAction(refused);
        }
    }
}
