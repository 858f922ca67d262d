package com.zalsatix.eventbrowser.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for one runtime permission at a time and sorts the answer.
 */
public class RuntimePermissionsUtil {

    public interface PermissionActions {
        void permissionGranted(int requestCode);

        /**
         * Refused, but the system may still ask again.
         */
        void permissionDenied(int requestCode);

        /**
         * Refused, and the system no longer asks: only the app settings can grant it.
         */
        void permissionBlocked(int requestCode);
    }

    public static boolean shouldAskPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static void askPermission(Activity activity, String permission, int requestCode) {
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    public static void receivedPermissionResult(Activity activity, int requestCode, String permission,
                                                PermissionActions actions) {
        if (!shouldAskPermission(activity, permission)) {
            actions.permissionGranted(requestCode);
        } else if (activity.shouldShowRequestPermissionRationale(permission)) {
            actions.permissionDenied(requestCode);
        } else {
            actions.permissionBlocked(requestCode);
        }
    }
}
