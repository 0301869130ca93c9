/* Stand-in for com.mcxtzhang.indexlib (not served by any registry here): written from this app's calls only. */
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Side A-Z index of a list. Touching or sliding over a letter scrolls the list's layout manager to
 * the first item under that letter and shows the letter in the hint TextView, if one was given.
 * <p>
 * Where the letters come from (no pinyin library is used): each bean's getTarget() is the text it
 * is indexed by. Its first character, upper-cased, is the bean's letter when it is A-Z; anything
 * else (digits, Chinese characters, empty) goes under "#". setmSourceDatas gives every bean its
 * letter (setBaseIndexTag, which is also its group title for SuspensionDecoration) and sorts the
 * list in place: by letter, "#" last, then by the upper-cased target. So beans with Chinese names
 * must return their Latin spelling (pinyin or English name, from the data) from getTarget().
 * <p>
 * With setNeedRealIndex(true) the bar shows only the letters the data has (none before data is
 * set); otherwise all of A-Z and "#".
 */
public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexes = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private boolean needRealIndex;
    private float cellHeight;
    private float top;

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        fillIndexes();
    }

    /** The TextView that shows the touched letter while a finger is on the bar (may be null). */
    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /** true: show only the letters present in the data; false: all of A-Z and "#". */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        fillIndexes();
        return this;
    }

    /** The layout manager scrolled when a letter is touched. */
    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /** Gives each bean its letter and sorts the list in place (see the class comment). */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        sort(mSourceDatas);
        fillIndexes();
        invalidate();
        return this;
    }

    private static <T extends BaseIndexPinyinBean> void sort(List<T> datas) {
        if (datas == null) {
            return;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String target = bean.getTarget() == null ? "" : bean.getTarget().trim().toUpperCase(Locale.ROOT);
            char c = target.isEmpty() ? '#' : target.charAt(0);
            bean.setBaseIndexPinyin(target);
            bean.setBaseIndexTag(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
        }
        Collections.sort(datas, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                int byTag = ALL.indexOf(a.getBaseIndexTag()) - ALL.indexOf(b.getBaseIndexTag());
                return byTag != 0 ? byTag : a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            }
        });
    }

    private void fillIndexes() {
        indexes.clear();
        if (!needRealIndex) {
            for (char c : ALL.toCharArray()) {
                indexes.add(String.valueOf(c));
            }
        } else if (mSourceDatas != null) {
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                if (!indexes.contains(bean.getBaseIndexTag())) {
                    indexes.add(bean.getBaseIndexTag());
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = indexes.size();
        if (n == 0) {
            return;
        }
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        cellHeight = Math.min(h / n, paint.getTextSize() * 1.6f);
        top = getPaddingTop() + (h - cellHeight * n) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < n; i++) {
            float baseline = top + cellHeight * i + (cellHeight - fm.bottom - fm.top) / 2;
            canvas.drawText(indexes.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x22000000);
                if (indexes.isEmpty() || cellHeight <= 0) {
                    return true;
                }
                int i = (int) ((event.getY() - top) / cellHeight);
                String letter = indexes.get(Math.max(0, Math.min(indexes.size() - 1, i)));
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(letter);
                }
                int position = positionOf(letter);
                if (mLayoutManager != null && position >= 0) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                return true;
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private int positionOf(String letter) {
        if (mSourceDatas == null) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }
}
