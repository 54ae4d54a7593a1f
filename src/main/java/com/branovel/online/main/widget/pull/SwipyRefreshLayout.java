/*
 * Watches vertical drags over its first child. onInterceptTouchEvent records where a touch went
 * down, and it claims the gesture once the touch moves past touch slop toward an end the child
 * can't scroll further. onTouchEvent then fires the listener on ACTION_UP, and the refreshing flag
 * lets only one callback through until the owner calls setRefreshing(false).
 */
package com.branovel.online.main.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包住列表:在顶部下拉时 onRefresh(-1),在底部上拉时 onLoad(1)
 */
public class SwipyRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** 拖动方向:-1 向下拉(顶部),1 向上拉(底部),0 未超过滑动阈值或列表还能朝该方向滚动 */
    private int pullIndex(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // For example, a touch down at 300 that is now at 100 gives dy -200 and index 1. That
        // counts as a pull only if the child can't scroll further down.
        int index = dy > 0 ? -1 : 1;
        View child = getChildAt(0);
        return Math.abs(dy) > touchSlop && !child.canScrollVertically(index) ? index : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            downY = ev.getY();
        // ACTION_DOWN itself is never claimed, so taps still reach the child.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullIndex(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int index = pullIndex(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && index != 0 && listener != null && !refreshing) {
            refreshing = true;
            if (index < 0)
                listener.onRefresh(index);
            else
                listener.onLoad(index);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh(int index);

        void onLoad(int index);
    }
}
