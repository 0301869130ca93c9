/*
 * Reads the app's own package info and gives safe defaults when it can't be read. The name becomes
 * "" and the code becomes 0, so callers never see null.
 */
package com.briterel.xinjk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用版本
 */
public class CommonUtil {

    public static String getAPPVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAPPVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for the basic info, which already holds versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure, including an unknown package name, is turned into null and handled by
            // the two getters.
            return null;
        }
    }
}
