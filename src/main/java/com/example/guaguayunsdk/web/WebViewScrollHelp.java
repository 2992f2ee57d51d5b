/*
 * Lets a WebView and a WebSwipeRefreshLayout share vertical drags, so pull-to-refresh turns on
 * only after the page hits its scroll edge while scrolling up. The owning web view must forward
 * its overScrollBy, onOverScrolled and onTouchEvent calls here, and each move combines the flags
 * they set.
 */
package com.example.guaguayunsdk.web;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.lib.base.widget.list.swiperefreshlayout.WebSwipeRefreshLayout;

/**
 * 解决 scrolly 和 SwipeRefreshLayout 事件处理问题
 */

public class WebViewScrollHelp {


    private boolean overScrolledY = false;
    private float startY = 0;
    private boolean refreshEnable = false;
    private boolean isPullDown = false;
    private WebSwipeRefreshLayout mSrfly;
    private WebView mBridgeWebView;

    public WebViewScrollHelp(WebSwipeRefreshLayout swipeRefreshLayout, WebView webView) {
        mBridgeWebView = webView;
        mSrfly = swipeRefreshLayout;
        // A completed pull reloads the current page.
        mSrfly.setOnRefreshListener(() -> mBridgeWebView.reload());
    }


    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // 滑动到顶或底部
        if (clampedY) {
            overScrolledY = true;
        }

    }


    protected void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY,
                                boolean isTouchEvent) {
        // A negative deltaY means content is scrolling toward its top.
        isPullDown = deltaY < 0;
    }


    protected void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // An upward finger move clears both flags, which disables refresh again.
                if (event.getY() - startY < 0) {
                    overScrolledY = false;
                    refreshEnable = false;
                }
                // A copy of the event turned into ACTION_DOWN starts a fresh gesture in both
                // views, so the refresh layout tracks the pull from this point rather than from
                // the original touch.
                if (overScrolledY && !refreshEnable && isPullDown) {//滑动绑定顶部后，下拉触发事件
                    refreshEnable = true;
                    MotionEvent obtain = MotionEvent.obtain(event);
                    obtain.setAction(MotionEvent.ACTION_DOWN);
                    mBridgeWebView.dispatchTouchEvent(obtain);
                    mSrfly.dispatchTouchEvent(obtain);
                }

                // Runs on every move, keeping the refresh layout disabled unless the edge-and-pull
                // condition has been met.
                mSrfly.setEnabled(refreshEnable);
                break;
        }
    }

}
