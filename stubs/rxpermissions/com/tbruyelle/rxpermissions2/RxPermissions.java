// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2) written for this app.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Observable;

/**
 * Runtime permission requests as an Observable, through the activity's
 * ActivityResultRegistry. Subscribe on the main thread.
 */
public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits once, true when every permission is granted, then completes. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) missing.add(p);
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            String key = "rxpermissions#" + UUID.randomUUID(); // never matches a stale saved result
            @SuppressWarnings("unchecked")
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            // The library runs requests through a headless fragment; here a launcher is registered
            // directly with no lifecycle owner. It is unregistered when the result arrives or when
            // the subscription is disposed.
            launcher[0] = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        boolean all = true;
                        for (String p : permissions) {
                            all &= Boolean.TRUE.equals(result.get(p)) || isGranted(p);
                        }
                        emitter.onNext(all);
                        emitter.onComplete();
                    });
            emitter.setCancellable(launcher[0]::unregister);
            launcher[0].launch(missing.toArray(new String[0]));
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
