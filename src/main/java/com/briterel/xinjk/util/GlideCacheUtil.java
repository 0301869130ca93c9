/*
 * Measures and clears Glide's disk image cache. The shared instance holds no state, so any caller
 * can use it.
 */
package com.briterel.xinjk.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存的大小和清理
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    /**
     * Created lazily; the class lock keeps concurrent first calls from making two.
     */
    public synchronized static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 磁盘缓存大小，如 "3.20M"
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        long size = dir == null ? 0 : getFolderSize(dir);
        // Bytes are shown as MiB with a '.' separator whatever the phone's locale. For example,
        // 3355443 bytes gives "3.20M".
        return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }

    /**
     * 清理磁盘缓存，Glide 要求在后台线程里做
     */
    public void clearImageDiskCache(final Context context) {
        // The thread keeps only the application context, not an activity that may close first.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }).start();
    }

    /**
     * Walks the tree recursively. A folder whose listing returns null, such as an unreadable one,
     * adds 0.
     */
    private long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
