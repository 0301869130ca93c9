/* Stand-in for com.youth.banner 1.x (not served by any registry here): written from this app's calls only. */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping image pager: each page is an ImageView filled by the ImageLoader, the pages turn by
 * themselves every delay time (paused while a finger is down), and a row of dots shows the current
 * page. Taps report the 1-based image index.
 */
public class Banner extends FrameLayout {
    /** Pages per image in the pager, so it can be swiped either way for a long time. */
    private static final int LOOPS = 200;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private List<?> source = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener listener;
    private int delayTime = 2000;
    private boolean playing;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int n = images.size();
            if (n > 1) {
                int next = pager.getCurrentItem() + 1;
                if (next >= n * LOOPS) {
                    pager.setCurrentItem(n * LOOPS / 2 + next % n, false);
                } else {
                    pager.setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** The app asks only for BannerConfig.CIRCLE_INDICATOR, the dots this banner shows. */
    public Banner setBannerStyle(int bannerStyle) {
        // The style is ignored in this stub, and the dots show whenever there is more than one
        // image, unlike the library's Banner, which picks by this value among indicators such as
        // none, numbers or titles.
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The list is read when start() is called. */
    public Banner setImages(List<?> imageUrls) {
        this.source = imageUrls;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** The app asks only for BannerConfig.CENTER, where this banner puts the dots. */
    public Banner setIndicatorGravity(int gravity) {
        // The gravity is ignored in this stub, so the dots always sit at the bottom centre, unlike
        // the library, which can also place them left or right by this value.
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Rebuilds the pages and dots from the current image list, shows the first image and plays. */
    public Banner start() {
        images.clear();
        if (source != null) {
            images.addAll(source);
        }
        final int n = images.size();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return n > 1 ? n * LOOPS : n;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final int real = position % n;
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), images.get(real), iv);
                }
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(real + 1);
                        }
                    }
                });
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        indicator.setVisibility(n > 1 ? VISIBLE : GONE);
        for (int i = 0; i < n; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, lp);
        }
        int first = n > 1 ? n * LOOPS / 2 : 0;
        pager.setCurrentItem(first, false);
        selectDot(first);
        playing = true;
        play();
        return this;
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(turn);
    }

    private void play() {
        handler.removeCallbacks(turn);
        if (playing) {
            handler.postDelayed(turn, delayTime);
        }
    }

    private void selectDot(int position) {
        int n = indicator.getChildCount();
        for (int i = 0; i < n; i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position % n ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            play();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
