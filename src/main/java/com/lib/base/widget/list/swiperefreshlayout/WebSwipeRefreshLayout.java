/*
 * Pull-to-refresh container that stops claiming a touch gesture once the finger has moved far
 * sideways from where it went down. It also offers two load-result hooks, and both simply end the
 * refresh spinner.
 */
package com.lib.base.widget.list.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WebSwipeRefreshLayout extends SwipeRefreshLayout {

    private int mTouchSlop;
    private float mPrevX;

    public WebSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled to the display, and the sideways cutoff adds 60 pixels to it.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void onLoadFailed() {
        setRefreshing(false);
    }

    public void onLoadSuccess() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = ev.getX();
                // Distance is measured from the down point, not the previous move: with a slop of
                // 8, a finger 70 pixels sideways passes the 68 cutoff.
                float xDiff = Math.abs(eventX - mPrevX);
                // Mostly horizontal drags are left to the child instead of starting a refresh
                if (xDiff > mTouchSlop + 60) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
