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
 * the first item under that letter. The bar shows only the letters the data has (none before data
 * is set).
 * <p>
 * Where the letters come from (no pinyin library is used): each bean's getTarget() is the text it
 * is indexed by. Its first character, upper-cased, is the bean's letter when it is A-Z; anything
 * else (digits, Chinese characters, empty) goes under "#". setmSourceDatas gives every bean its
 * letter (setBaseIndexTag, which is also its group title for SuspensionDecoration) and sorts the
 * list in place: by letter, "#" last, then by the upper-cased target. So beans with Chinese names
 * must return their Latin spelling (pinyin or English name, from the data) from getTarget().
 */
public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexes = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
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
    }

    /** The app passes null (no view showing the touched letter), so nothing is kept. */
    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        return this;
    }

    /** The app passes true (only the letters the data has), which is all this bar shows. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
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
        indexes.clear();
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            if (!indexes.contains(bean.getBaseIndexTag())) {
                indexes.add(bean.getBaseIndexTag());
            }
        }
        invalidate();
        return this;
    }

    private static void sort(List<? extends BaseIndexPinyinBean> datas) {
        for (BaseIndexPinyinBean bean : datas) {
            String key = key(bean);
            char c = key.isEmpty() ? '#' : key.charAt(0);
            bean.setBaseIndexTag(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
        }
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                int byTag = ALL.indexOf(a.getBaseIndexTag()) - ALL.indexOf(b.getBaseIndexTag());
                return byTag != 0 ? byTag : key(a).compareTo(key(b));
            }
        });
    }

    /** The upper-cased target, which the list is sorted by. */
    private static String key(BaseIndexPinyinBean bean) {
        return bean.getTarget() == null ? "" : bean.getTarget().trim().toUpperCase(Locale.ROOT);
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
                int position = positionOf(letter);
                if (mLayoutManager != null && position >= 0) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                return true;
            default:
                setBackgroundColor(Color.TRANSPARENT);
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
