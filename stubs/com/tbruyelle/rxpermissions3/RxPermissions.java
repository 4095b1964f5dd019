// Stand-in for RxPermissions' com.tbruyelle.rxpermissions3.RxPermissions (served by no reachable
// registry): asks for runtime permissions through the activity's ActivityResultRegistry and emits
// the answers. Permissions already held are answered granted without asking. request() emits one
// Boolean (all granted), requestEach() one Permission per name, in the order asked.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private FragmentActivity activity() {
        return activity != null ? activity : fragment.requireActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return true;
        }).toObservable();
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            FragmentActivity a = activity();
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) missing.add(p);
            }
            if (missing.isEmpty()) {
                for (String p : permissions) emitter.onNext(new Permission(p, true, false));
                emitter.onComplete();
                return;
            }
            final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
            // The question goes through a launcher registered on the activity's
            // ActivityResultRegistry under a fresh key, which is unregistered once answered;
            // RxPermissions itself asks through a headless fragment it adds to the activity.
            holder[0] = a.getActivityResultRegistry().register(
                    "rxpermissions#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        for (String p : permissions) {
                            boolean granted = isGranted(p) || Boolean.TRUE.equals(result.get(p));
                            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(a, p);
                            emitter.onNext(new Permission(p, granted, rationale));
                        }
                        emitter.onComplete();
                        holder[0].unregister();
                    });
            holder[0].launch(missing.toArray(new String[0]));
        });
    }
}
