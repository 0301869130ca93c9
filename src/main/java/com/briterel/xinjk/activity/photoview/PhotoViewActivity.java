/*
 * Full-screen image pager. onCreate reads the url list and the start index from the Intent, fills
 * a ViewPager with one ImageView per url loaded by Glide, and keeps currentPosition in step with
 * the page shown. showTitle writes "n/total" into the title bar; it runs from initTitle and again
 * on every page change. Because initTitle runs in onPostCreate, after onCreate has read the
 * extras, the first title already reflects the start page.
 */
package com.briterel.xinjk.activity.photoview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;

import java.util.ArrayList;

/**
 * Goods gallery: pages through the "urls" images, starting at "currentPosition" (0-based). The
 * title shows which image is on screen; back, or a tap on the image, closes it.
 */
public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager vp;

    private ArrayList<String> urls;
    private int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        showTitle();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list, so the adapter's count and showTitle's size check
        // never see null.
        urls = (ArrayList<String>) getIntent().getSerializableExtra("urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // An index outside the list falls back to the first image: with 5 urls, both 5 and -1
        // become 0. With an empty list any value becomes 0 and the pager has no pages.
        if (currentPosition < 0 || currentPosition >= urls.size()) {
            currentPosition = 0;
        }
        vp.setAdapter(new PhotoPagerAdapter());
        // The start page is set after the adapter so the pager has pages to move to; the title for
        // this page comes from currentPosition, not from this call.
        vp.setCurrentItem(currentPosition);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPosition is 0-based and showTitle adds 1, so on the second of 4 pages
                // position is 1 and the title reads 2/4.
                currentPosition = position;
                showTitle();
            }
        });
    }

    private void showTitle() {
        // mTvTitle is null on a layout without a title bar, and an empty list leaves the title
        // unchanged instead of showing 1/0.
        if (mTvTitle != null && urls != null && urls.size() != 0) {
            mTvTitle.setText((currentPosition + 1) + "/" + urls.size());
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page builds a fresh ImageView; destroyItem removes pages the pager drops, so no
            // views are recycled here.
            ImageView imageView = new ImageView(PhotoViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A failed load shows the stub drawable. DiskCacheStrategy.ALL caches both the source
            // and the resized image, so paging back can reuse them.
            Glide.with(PhotoViewActivity.this).load(urls.get(position)).fitCenter().error(R.mipmap.ic_stub)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
