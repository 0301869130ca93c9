/* Stand-in for cn.bleu.widget.slidedetails (not served by any registry here): written from this app's calls only. */
package cn.bleu.widget.slidedetails;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two panels, each the size of this layout: the front (first child) and, one screen below it, the
 * behind panel (second child). Dragging up once the front can scroll no further down slides the
 * behind panel in (OPEN); dragging down once the behind panel is at its top slides back (CLOSE).
 * On release it settles on the new state when moved past a fifth of the height, else goes back.
 * smoothOpen/smoothClose do the same from code. The listener hears each change of state.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        CLOSE, OPEN
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private final int touchSlop;
    private OnSlideDetailsListener listener;
    private Status status = Status.CLOSE;
    private float downX, downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    /** Shows the behind panel, sliding when smooth is true. */
    public void smoothOpen(boolean smooth) {
        settle(Status.OPEN, smooth);
    }

    /** Shows the front panel, sliding when smooth is true. */
    public void smoothClose(boolean smooth) {
        settle(Status.CLOSE, smooth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, i * h, r - l, (i + 1) * h);
        }
        if (animator == null || !animator.isRunning()) {
            scrollTo(0, status == Status.OPEN ? h : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (getChildCount() > 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (status == Status.CLOSE ? dy < 0 && !canScroll(getChildAt(0), 1)
                            : dy > 0 && !canScroll(getChildAt(1), -1)) {
                        dragging = true;
                        downY = ev.getY();
                    }
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        int h = getHeight();
        int base = status == Status.OPEN ? h : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (animator != null) {
                    animator.cancel();
                }
                scrollTo(0, Math.max(0, Math.min(h, base - (int) (ev.getY() - downY))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean moved = Math.abs(getScrollY() - base) > h / 5;
                settle(moved == (status == Status.CLOSE) ? Status.OPEN : Status.CLOSE, true);
                return true;
            default:
                return true;
        }
    }

    /** Whether view or any shown view inside it can still scroll in the direction (1 down, -1 up). */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void settle(final Status target, boolean smooth) {
        if (animator != null) {
            animator.cancel();
        }
        int to = target == Status.OPEN ? getHeight() : 0;
        if (!smooth || getScrollY() == to) {
            scrollTo(0, to);
            changeStatus(target);
            return;
        }
        animator = ValueAnimator.ofInt(getScrollY(), to).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scrollTo(0, (Integer) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    changeStatus(target);
                }
            }
        });
        animator.start();
    }

    private void changeStatus(Status target) {
        if (status != target) {
            status = target;
            if (listener != null) {
                listener.onStatucChanged(status);
            }
        }
    }
}
