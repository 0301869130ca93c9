/*
 * Stand-in for the Umeng share SDK com.umeng.socialize (not served by any registry here; a social sharing
 * service that is not rebuilt): an image to share, from a resource id or a URL. Nothing is shared, so it
 * keeps nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
