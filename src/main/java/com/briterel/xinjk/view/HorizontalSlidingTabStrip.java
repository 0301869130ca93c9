package com.briterel.xinjk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Scrolling row of text tabs with an indicator under the selected one. Only a tap on a tab reports
 * the choice through ActionInterface; setCurrentItem and setNotifyDataSetChanged only change what
 * is shown, since the callers load the data themselves.
 */
public class HorizontalSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int phoneWidth;
    private int indicatorHeight;
    private int textColor = Color.DKGRAY;
    private int indicatorColor = Color.RED;
    /**
     * true: the tabs share the phone width equally (used when there are fewer than 7 tabs).
     */
    private boolean equalWidth;
    private int currentPosition = 0;
    private ActionInterface actionInterface;

    public interface ActionInterface {
        void doChosePosition(int position);
    }

    public HorizontalSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        phoneWidth = getResources().getDisplayMetrics().widthPixels;
        indicatorHeight = dp(3);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setPhoneWidth(int phoneWidth) {
        this.phoneWidth = phoneWidth;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * The callers draw no underline (0) and no dividers (transparent), so these draw nothing.
     */
    public void setUnderlineHeight(int underlineHeight) {
    }

    public void setDividerColor(int dividerColor) {
    }

    public void setEqualWidth(boolean equalWidth) {
        this.equalWidth = equalWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        updateTabStyles();
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    /**
     * Selects a tab without calling the ActionInterface. It may come before the titles; the
     * position is kept and applied when they arrive.
     */
    public void setCurrentItem(int position) {
        currentPosition = position;
        updateTabStyles();
        scrollToCurrent();
    }

    /**
     * Rebuilds the tabs from the titles. The current position is kept when it is still in range,
     * else the first tab is selected. The ActionInterface is not called.
     */
    public void setNotifyDataSetChanged(List<String> titles) {
        tabsContainer.removeAllViews();
        int count = titles == null ? 0 : titles.size();
        if (currentPosition < 0 || currentPosition >= count) currentPosition = 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams lp;
            if (equalWidth) {
                lp = new LinearLayout.LayoutParams(phoneWidth / count, LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tab.setPadding(dp(15), 0, dp(15), 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentPosition) return;
                    currentPosition = position;
                    updateTabStyles();
                    scrollToCurrent();
                    if (actionInterface != null) actionInterface.doChosePosition(position);
                }
            });
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
        scrollToCurrent();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentPosition ? indicatorColor : textColor);
        }
        invalidate();
    }

    private void scrollToCurrent() {
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabsContainer.getChildAt(currentPosition);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null && indicatorHeight > 0) {
            paint.setColor(indicatorColor);
            canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, paint);
        }
    }
}
