/*
 * Checks and requests runtime permissions through a small builder. permission(...) names the
 * permissions, callback(...) sets the receiver, and request() parks the builder in a static slot
 * and starts PermissionActivity. That activity reads the slot in onCreate and asks the system. On
 * the answer it clears the slot, finishes, sorts each permission into granted, denied and
 * denied-forever, and calls the callback once.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions. The game's screens forward no permission results, so
 * the request goes through PermissionActivity, which hands the answer to the FullCallback.
 */
public class PermissionUtils {

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * Only one request can be pending. A second request() before the answer replaces this one, and
     * the first callback is then never called.
     */
    private static PermissionUtils pending;

    private final String[] permissions;
    private FullCallback callback;

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * Checks against the SDK's current Activity and stops at the first permission that is not
     * granted. With no arguments it returns true.
     */
    public static boolean isGranted(String... permissions) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        pending = this;
        Activity context = HuoUnionSDK.getInstance().getContext();
        context.startActivity(new Intent(context, PermissionActivity.class));
    }

    /**
     * A see-through screen that asks for the pending permissions and closes on the answer. A
     * denied permission whose rationale may no longer be shown counts as denied forever.
     */
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no pending request there is nothing to ask, so the screen closes; this happens,
            // for example, when the screen is created again after the answer.
            if (pending == null) {
                finish();
                return;
            }
            requestPermissions(pending.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = pending;
            // The slot is cleared before the callback runs, so a request() made inside the
            // callback starts fresh and is not wiped.
            pending = null;
            finish();
            if (request == null || request.callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedForever.add(permissions[i]);
                    }
                }
            }
            // Example: asked for A and B, A is granted and B is refused with its rationale still
            // showable, so onDenied gets ([], [B]). An empty answer counts as all granted.
            if (denied.isEmpty()) {
                request.callback.onGranted(granted);
            } else {
                request.callback.onDenied(deniedForever, denied);
            }
        }
    }
}
