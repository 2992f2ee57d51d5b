/*
 * SwipeRefreshLayout that acts as a load-state listener. Pulling is disabled while a load it did
 * not start is running. Every outcome stops the spinner and enables pulling again. A designated
 * scrolling view, which can sit deeper than the direct child, decides whether a pull may start a
 * refresh.
 */
package com.lib.base.widget.list.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lib.base.widget.inf.IloadViewResult;

/**
 * 下拉刷新布局：以设置的子控件判断能否继续上滑；加载中禁止下拉，加载结束收起刷新
 */
public class DefaultSwipeRefreshLayout extends SwipeRefreshLayout implements IloadViewResult {

    /**
     * Set when the scrolling view is nested below the direct child. While it is null the default
     * check is used.
     */
    private View mChildView;

    public DefaultSwipeRefreshLayout(Context context) {
        super(context);
    }

    public DefaultSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildView(View childView) {
        this.mChildView = childView;
    }

    @Override
    public boolean canChildScrollUp() {
        // 子控件不是直接子View时，以它是否还能向上滚动为准
        if (mChildView != null) {
            // -1 asks whether the view can still scroll toward its top. If so, the pull scrolls
            // the list instead of starting a refresh.
            return mChildView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    @Override
    public void onLoadStart() {
        // 下拉触发的加载保留刷新动画；其它加载期间禁止下拉（setEnabled(false)会收起动画）
        if (!isRefreshing()) {
            setEnabled(false);
        }
    }

    @Override
    public void onLoadFailed() {
        onLoadEnd();
    }

    @Override
    public void onLoadEmpty() {
        onLoadEnd();
    }

    @Override
    public void onLoadSuccess() {
        onLoadEnd();
    }

    /**
     * Undoes onLoadStart whichever way the load ended.
     */
    private void onLoadEnd() {
        setRefreshing(false);
        setEnabled(true);
    }
}
