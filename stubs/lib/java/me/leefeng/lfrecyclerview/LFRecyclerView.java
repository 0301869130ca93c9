/* Stand-in for me.leefeng.lfrecyclerview (not served by any registry here): written from this app's calls only. */
package me.leefeng.lfrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView with pull-to-refresh and load-more. setAdapter wraps the given adapter in rows:
 * [refresh header] [optional header view] [items...] [footer].
 * <ul>
 * <li>Refresh: dragging down while the list is at its top pulls the refresh header open; releasing
 * it past its full height calls onRefresh. stopRefresh(success) shows the outcome briefly and
 * closes it.</li>
 * <li>Load more (when on): a tap on the footer, a drag up past the end of the list, or, with
 * auto load-more, scrolling down to the footer calls onLoadMore until stopLoadMore.</li>
 * <li>With no items, the footer shows the text given to setNoDateShow, if any.</li>
 * </ul>
 * Settings and the item click listener take effect whenever they are set, before or after
 * setAdapter.
 */
public class LFRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final TextView refreshView;
    private final TextView footerView;
    private final int pullHeight;
    private View headerView;
    private Adapter inner;
    private Wrap wrap;
    private LFRecyclerViewListener listener;
    private OnItemClickListener itemClickListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loading;
    private String noDateText;
    private ValueAnimator animator;
    private float lastY;
    private float pullUp;
    private boolean pulling;

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullHeight = (int) (56 * getResources().getDisplayMetrics().density);
        refreshView = row(context);
        refreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footerView = row(context);
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreEnabled && innerCount() > 0) {
                    loadMore();
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (autoLoadMore && dy > 0 && wrap != null && getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition()
                        == wrap.getItemCount() - 1 && loadMoreEnabled && innerCount() > 0) {
                    loadMore();
                }
            }
        });
    }

    private static TextView row(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(14);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setRefresh(boolean refresh) {
        this.refreshEnabled = refresh;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMoreEnabled = loadMore;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Text the footer shows while the list has no items. */
    public void setNoDateShow(String text) {
        this.noDateText = text;
        updateFooter();
    }

    /** A view shown above the items, below the refresh header. */
    public void setHeaderView(View view) {
        if (!(view.getLayoutParams() instanceof LayoutParams)) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        this.headerView = view;
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null && wrap != null) {
            inner.unregisterAdapterDataObserver(wrap.observer);
        }
        inner = adapter;
        wrap = new Wrap();
        inner.registerAdapterDataObserver(wrap.observer);
        super.setAdapter(wrap);
        updateFooter();
    }

    /** Ends a running refresh, showing whether it worked; does nothing when none is running. */
    public void stopRefresh(boolean success) {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        refreshView.setText(success ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    animateHeader(0);
                }
            }
        }, 400);
    }

    /** Ends a running load-more; does nothing when none is running. */
    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    private int innerCount() {
        return inner == null ? 0 : inner.getItemCount();
    }

    private int offset() {
        return headerView == null ? 1 : 2;
    }

    private void loadMore() {
        if (loading || refreshing || listener == null) {
            return;
        }
        loading = true;
        updateFooter();
        listener.onLoadMore();
    }

    private void updateFooter() {
        boolean empty = innerCount() == 0;
        boolean show = (empty && noDateText != null) || (loadMoreEnabled && !empty);
        footerView.setText(empty && noDateText != null ? noDateText : loading ? "正在加载..." : "点击或上拉加载更多");
        setRowHeight(footerView, show ? LayoutParams.WRAP_CONTENT : 0);
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            row.setLayoutParams(lp);
        }
    }

    /** Whether the refresh row (position 0) is laid out at the top; it may be 0 px high. */
    private boolean atTop() {
        View first = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(0);
        return first != null && first.getTop() >= getPaddingTop();
    }

    private int headerHeight() {
        return refreshView.getLayoutParams().height;
    }

    private void setHeaderHeight(int h) {
        setRowHeight(refreshView, Math.max(0, h));
        if (!refreshing) {
            refreshView.setText(h >= pullHeight ? "释放立即刷新" : "下拉刷新");
        }
    }

    private void animateHeader(int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(headerHeight(), to).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setRowHeight(refreshView, (Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
            pullUp = 0;
            pulling = false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            lastY = e.getRawY();
            if (refreshEnabled && !refreshing && listener != null && atTop()
                    && (dy > 0 || headerHeight() > 0)) {
                if (animator != null) {
                    animator.cancel();
                }
                pulling = true;
                setHeaderHeight(headerHeight() + (int) (dy / 2));
                return true;
            }
            if (!canScrollVertically(1) && dy < 0) {
                pullUp -= dy;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pulling) {
                pulling = false;
                if (action == MotionEvent.ACTION_UP && headerHeight() >= pullHeight) {
                    refreshing = true;
                    refreshView.setText("正在刷新...");
                    animateHeader(pullHeight);
                    listener.onRefresh();
                } else {
                    animateHeader(0);
                }
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            if (action == MotionEvent.ACTION_UP && pullUp > pullHeight && loadMoreEnabled && innerCount() > 0) {
                loadMore();
            }
        }
        return super.onTouchEvent(e);
    }

    /** Puts the refresh header, header view and footer around the app's adapter. */
    private class Wrap extends Adapter<ViewHolder> {
        /** Passes on what the app's adapters send: whole changes and removals. */
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                updateFooter();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
                updateFooter();
            }
        };

        @Override
        public int getItemCount() {
            return offset() + innerCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < offset()) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH || viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View v = viewType == TYPE_REFRESH ? refreshView : viewType == TYPE_HEADER ? headerView : footerView;
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                return new ViewHolder(v) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type == TYPE_REFRESH || type == TYPE_HEADER || type == TYPE_FOOTER) {
                return;
            }
            inner.onBindViewHolder(holder, position - offset());
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition() - offset();
                        if (itemClickListener != null && p >= 0 && p < innerCount()) {
                            itemClickListener.onClick(p);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int p = holder.getAdapterPosition() - offset();
                        if (itemClickListener != null && p >= 0 && p < innerCount()) {
                            itemClickListener.onLongClick(p);
                        }
                        return true;
                    }
                });
            }
        }
    }
}
