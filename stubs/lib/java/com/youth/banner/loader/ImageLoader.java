/* Stand-in for com.youth.banner 1.x (not served by any registry here): written from this app's calls only. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills one banner page: the banner hands each image path to displayImage.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
