/*
 * Checks runtime permissions for an activity and requests any that still need it under request
 * code 123. The activity's permission result callback should then pass its grant array to
 * verifyPermissions. appNeedPermissions is a ready-made set that callers may pass as the needed
 * permissions.
 */
package com.zalnovio.zp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissUtil {

    public static final int PERMISSON_REQUESTCODE = 123;

    /**
     * Covers storage, phone state, camera, Wi-Fi, Bluetooth, settings and location.
     */
    public static String[] appNeedPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.WRITE_SETTINGS,


            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * 权限申请 在activity中使用
     *
     * @param context
     * @return 权限是否都已授予
     */

    public static boolean checkPermissions(final Activity context, String... neededPermission) {
        // With no permissions passed, the list is empty and this returns true without requesting
        // anything.
        List<String> needRequestPermissonList = findDeniedPermissions(context, neededPermission);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            // The user's answer arrives later, through the activity's permission result callback
            // with code 123, not here.
            ActivityCompat.requestPermissions(context,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);

            // False means a request was started, not that it was refused.
            return false;
        }
        return true;
    }

    public static List<String> findDeniedPermissions(Activity activity, String[] neededPermission) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : neededPermission) {
            // A permission is collected when it is not granted or when the system says a rationale
            // should be shown. For example, with CAMERA granted and ACCESS_FINE_LOCATION denied,
            // only the location permission is returned.
            if (ContextCompat.checkSelfPermission(activity,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * False for an empty array, which the system sends when the request was cancelled.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length != 0;
    }
}
