/*
 * Turns a picked Uri into a file path. A file: Uri is used as it stands. Other content is copied
 * into the app cache so callers always get a real file. Any failure gives null.
 */
package com.briterel.xinjk.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从图库/文件选择器返回的 Uri 取文件路径
 */
public class ImageUtil {

    /**
     * file: 的 Uri 用它的路径，其它（content: 等）把内容复制到缓存目录，读不到时为 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // The path is returned without checking that the file exists.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Each call writes a new file named from the current time. Nothing here deletes it.
            // The .jpg name is used whatever the content is.
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // Also runs on the early returns, so an opened stream is closed on every path.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
