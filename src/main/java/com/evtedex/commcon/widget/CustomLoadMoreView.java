/*
 * Supplies the views that the adapter's load-more footer switches between. A single inflated
 * layout holds four child views, one per footer state, and each is looked up by id from the
 * holder.
 */
package com.evtedex.commcon.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.commcon.R;

/**
 * 列表加载更多视图（加载中/加载完成/没有更多/加载失败）
 */
public class CustomLoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // attachToRoot is false because the adapter, not this inflater, adds the view to its
        // parent.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.commcon_view_load_more, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        // Each getter needs its matching id to exist in commcon_view_load_more, otherwise getView
        // cannot find it.
        return holder.getView(R.id.commcon_load_more_loading);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.commcon_load_more_complete);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(R.id.commcon_load_more_end);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.commcon_load_more_fail);
    }
}
