/*
 * Loads an image URL into an ImageView with Glide through one lazily created instance.
 * displayImage first picks the placeholder; for an empty URL it clears the view and shows that
 * placeholder. Shape 0 loads as an ordinary request. Any other shape forces a Bitmap, and its
 * target wraps it in a RoundedBitmapDrawable that is circular or has a corner radius.
 */
package com.briterel.xinjk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.util.SomeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide 加载图片
 */
public class GlideImageLoader {
    private static GlideImageLoader instance;

    /**
     * Synchronized, so two threads calling this for the first time at once cannot create two
     * instances.
     */
    public synchronized static GlideImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    /**
     * @param isCache     true 缓存到磁盘（网络图片），false 不缓存（本地文件、会变的头像）
     * @param shape       0 原样，1 圆形，大于 1 为圆角半径（dp）
     * @param placeholder 0 普通占位图 R.mipmap.ic_stub，1 头像占位（灰色圆）
     */
    public void displayImage(Context context, String url, final ImageView imageView, boolean isCache, final int shape, int placeholder) {
        // Any placeholder value other than 1 falls back to ic_stub. The same drawable also serves
        // as the error image.
        Drawable holder = placeholder == 1 ? avatarHolder() : context.getResources().getDrawable(R.mipmap.ic_stub);
        if (SomeUtil.isStrNull(url)) {
            // Clearing cancels any load still pending for this view, so in a recycled row an
            // earlier image cannot land on top of the placeholder.
            Glide.clear(imageView);
            imageView.setImageDrawable(holder);
            return;
        }
        // Shape 1 gives 0 here because a circle ignores the radius. Shape 8 becomes 8 dp converted
        // to pixels for setCornerRadius.
        final float radius = shape == 1 ? 0 : SomeUtil.dp2px(context, shape);
        try {
            if (shape == 0) {
                Glide.with(context).load(url).centerCrop().placeholder(holder).error(holder)
                        .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                        .into(imageView);
            } else {
                // asBitmap is needed because RoundedBitmapDrawable wraps a Bitmap. Placeholder and
                // error drawables never pass through setResource, so they are shown unrounded.
                Glide.with(context).load(url).asBitmap().centerCrop().placeholder(holder).error(holder)
                        .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                                if (shape == 1) {
                                    drawable.setCircular(true);
                                } else {
                                    drawable.setCornerRadius(radius);
                                }
                                imageView.setImageDrawable(drawable);
                            }
                        });
            }
        } catch (IllegalArgumentException e) {
            // 页面已经销毁
        }
    }

    private Drawable avatarHolder() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(0xFFCCCCCC);
        return drawable;
    }
}
