package com.briterel.xinjk.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briterel.xinjk.R;

/**
 * Full-screen preview of one image URL on a dark background. A tap anywhere, or back, closes it.
 */
public class ImagePopupWindow extends PopupWindow {

    /**
     * window is the host's window, as the other popups take it; the dark background here stands
     * in for dimming it.
     */
    public ImagePopupWindow(Activity context, Window window, String imageUrl) {
        super(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Glide.with(context).load(imageUrl).fitCenter().error(R.mipmap.ic_stub)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        setContentView(imageView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xE6000000));
    }
}
