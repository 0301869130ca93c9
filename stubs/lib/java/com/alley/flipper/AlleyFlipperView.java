/* Stand-in for com.alley.flipper (not served by any registry here): written from this app's calls only. */
package com.alley.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A vertical notice ticker: a ViewFlipper showing one adapter view at a time, flipping by itself
 * when it has two or more. A tap on a view reports its position and item.
 */
public class AlleyFlipperView extends ViewFlipper {
    private OnFlipperViewItemClickListener listener;

    public interface OnFlipperViewItemClickListener {
        void onItemClick(int position, Object body);
    }

    public AlleyFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the views with one per adapter item, and flips when there are two or more. */
    public void setAdapter(BaseFlipperAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final Object body = adapter.getItem(i);
            View view = viewAt(adapter, i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, body);
                    }
                }
            });
            addView(view);
        }
        setFlipping(true);
    }

    private static <T> View viewAt(BaseFlipperAdapter<T> adapter, int i) {
        return adapter.getView(i, adapter.getInflaterView(i), adapter.getItem(i));
    }

    /** Starts flipping (only with two or more views) or stops it. */
    public void setFlipping(boolean flipping) {
        if (flipping && getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public void setOnFlipperViewItemClickListener(OnFlipperViewItemClickListener listener) {
        this.listener = listener;
    }
}
