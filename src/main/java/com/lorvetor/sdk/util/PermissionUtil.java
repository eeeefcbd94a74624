/*
 * Requests runtime permissions by adding a fragment with no UI to the activity. The fragment makes
 * the system request when it is created, reports the outcome through the caller's callback, and
 * then removes itself. Below API 23, or when every permission is already held, the callback hears
 * of success at once and no fragment is added. The callback is kept in a plain field of the
 * fragment, not in its arguments.
 */
package com.lorvetor.sdk.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Runtime permission requests through a headless fragment.
 */
public class PermissionUtil {
    private static final String FRAGMENT_TAG = "xw_permission_fragment";

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted(activity, permissions)) {
            callback.onPermissionGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArray(PermissionFragment.KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the fragment's onCreate then issues the request.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        // Returns false at the first permission not granted; an empty array counts as all granted.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions once added, reports the answer, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        static final String KEY_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 0x58;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This request code ties the answer to this request; onRequestPermissionsResult
            // ignores any other code.
            requestPermissions(getArguments().getStringArray(KEY_PERMISSIONS), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as denied; otherwise one
            // refused permission denies the whole set, e.g. results [granted, denied] report
            // denial.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (callback != null) {
                if (granted) {
                    callback.onPermissionGranted();
                } else {
                    callback.onPermissionDenied();
                }
            }
            // The fragment removes itself after reporting, so a later request adds a fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
