/*
 * Scroll listener that asks for the next page when the last visible item comes within
 * mPreparaIndex items of the end. A request sets isLoadingMore, which blocks further requests
 * until setLoadingMore(false) is called.
 */
package com.lib.base.widget.list.recyclerview.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lib.base.widget.list.recyclerview.inf.INextLoadCallBack;

public class AutoLoadController extends RecyclerView.OnScrollListener {

    private INextLoadCallBack mCallBack; //加载下一页回调
    private int mPreparaIndex = 5; //准备加载数量以及位置
    private boolean isLoadingMore; //是否正在处于加载更多
    /**
     * Reused buffer for staggered grids, sized to the span count on the first scroll.
     */
    private int[] lastPositions;

    public AutoLoadController() {
    }

    public void setPreparaIndex(int preparaIndex) {
        mPreparaIndex = preparaIndex;
    }

    public void setCallBack(INextLoadCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Stays 0 for layout managers that are neither linear-based, which includes grids, nor
        // staggered.
        int lastVisibleItem = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            if (lastPositions == null) {
                lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            }

            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
            lastVisibleItem = findMax(lastPositions);
        }

        // Example: with 20 items and mPreparaIndex 5, a downward scroll (dy > 0) triggers once
        // position 15 is visible; horizontal scrolls have dy 0 and never trigger.
        if ((lastVisibleItem >= layoutManager.getItemCount() - mPreparaIndex) && dy > 0 && !isLoadingMore) {
            if (mCallBack != null) {
                mCallBack.loadNextPage();
            }
            // Set even when no callback is registered.
            isLoadingMore = true;
        }
    }

    /**
     * Expects a non-empty array; for {7, 9, 8} it returns 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.isLoadingMore = loadingMore;
    }
}
