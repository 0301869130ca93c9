/* Stand-in for com.mcxtzhang.indexlib (not served by any registry here): written from this app's calls only. */
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Group titles for a vertical list whose adapter positions match the data list: a grey band with
 * the tag above the first item of each group, and the current group's band pinned at the top of
 * the list (pushed up by the next group's band).
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textLeft;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // The title height, text inset, colours and text size are fixed in this stub, while the
        // library's decoration has setters for the title height, its background and font colours,
        // and its font size.
        titleHeight = (int) (30 * density);
        textLeft = (int) (10 * density);
        bandPaint.setColor(0xFFEEEEEE);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    private String tagAt(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position).getBaseIndexTag();
    }

    /** Whether the item at position starts a group and so gets a title above it. */
    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        return tag != null && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = lp.getViewLayoutPosition();
            if (startsGroup(position)) {
                int bottom = child.getTop() - lp.topMargin;
                drawTitle(c, left, right, bottom - titleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String tag = tagAt(first);
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        if (tag == null || holder == null) {
            return;
        }
        int top = parent.getPaddingTop();
        int childBottom = holder.itemView.getBottom();
        String next = tagAt(first + 1);
        if (next != null && !next.equals(tag) && childBottom < top + titleHeight) {
            top = childBottom - titleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + titleHeight, bandPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        c.drawText(tag, left + textLeft, top + (titleHeight - fm.bottom - fm.top) / 2, textPaint);
    }
}
