/*
 * Finds which of a fixed set of runtime permissions the app still lacks. The result can be passed
 * straight to a permission request. An empty result means nothing needs asking.
 */
package com.briterel.xinjk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时需要的权限
 */
public class CheckPermissionUtils {
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 返回还没有授予的权限，都已授予时为空数组
     */
    public static String[] checkPermission(Activity activity) {
        List<String> list = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Anything other than PERMISSION_GRANTED counts as missing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        // Order follows PERMISSIONS. For example, if only the camera is denied, the result is
        // {CAMERA}.
        return list.toArray(new String[0]);
    }
}
