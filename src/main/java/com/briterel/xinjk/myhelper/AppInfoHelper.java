/*
 * Static lookups of device and app details from a Context: the screen width, a writable cache
 * path, and an ANDROID_ID-based device identifier, either plain or hashed with MD5.
 */
package com.briterel.xinjk.myhelper;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.briterel.xinjk.util.SomeUtil;

import java.io.File;

/**
 * 设备和应用信息
 */
public class AppInfoHelper {

    /**
     * 屏幕宽度（px）
     */
    public static int getPhoneWidth(Context context) {
        // Follows the current orientation, so the value differs between portrait and landscape.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 可写的缓存目录：有外部存储时用外部缓存，否则用内部缓存
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null even when storage is mounted; the null check
            // below then falls back to the internal cache.
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * 设备标识。Android 6 起读不到真实 MAC（都是 02:00:00:00:00:00），所以用 ANDROID_ID
     */
    public static String getMacAddress(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddressOfMd5(Context context) {
        return SomeUtil.getMD5ofStr(getMacAddress(context));
    }
}
