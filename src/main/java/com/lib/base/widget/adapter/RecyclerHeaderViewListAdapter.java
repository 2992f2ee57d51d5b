/*
 * RecyclerView adapter that shows header views, then the inner adapter's items, then footer views,
 * in a single list. Header and footer positions get view types of their own, starting at two
 * reserved bases. Inner positions are shifted by the header count both when delegating and when
 * forwarding the inner adapter's change notifications. Only inner items are bound; header and
 * footer views are shown exactly as given.
 */
package com.lib.base.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 包装adapter：头部View、内部adapter的条目、尾部View依次显示。头尾列表按引用持有
 */
public class RecyclerHeaderViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 头部/尾部的viewType，加上各自的索引
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Headers count up from MIN_VALUE and footers from MIN_VALUE / 2, so up to 2^30 headers fit
     * before the ranges meet. Inner view types must stay outside both ranges.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private ArrayList<View> mHeaderViews;
    private ArrayList<View> mFooterViews;
    private RecyclerView.Adapter mAdapter;

    public RecyclerHeaderViewListAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        mHeaderViews = headerViews;
        mFooterViews = footerViews;
        mAdapter = adapter;
        if (mAdapter != null) {
            // 内部adapter的刷新按头部数量偏移后转发
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Example with 2 headers: an inner change at position 0 is reported at
                    // position 2.
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves are not remapped; a full refresh is reported instead.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private int getHeadersCount() {
        // The lists are held by reference, so adding or removing views outside this adapter shifts
        // positions without any notification.
        return mHeaderViews.size();
    }

    private int getInnerCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getInnerCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            // Example with 2 headers, 5 inner items and 1 footer: positions 0 and 1 get
            // TYPE_HEADER and TYPE_HEADER+1. Positions 2 to 6 get the inner types of items 0 to 4.
            // Position 7 has index 5, giving TYPE_FOOTER + 5 - 5 = TYPE_FOOTER.
            return TYPE_HEADER + position;
        }
        int index = position - getHeadersCount();
        if (index < getInnerCount()) {
            return mAdapter.getItemViewType(index);
        }
        return TYPE_FOOTER + index - getInnerCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each header type maps back to one specific View instance, and the holder wraps that
        // instance instead of inflating a new view.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + getHeadersCount()) {
            return new RecyclerView.ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER)) {
            };
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            return new RecyclerView.ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER)) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = position - getHeadersCount();
        // Header and footer holders are skipped; only positions inside the inner range are bound.
        if (index >= 0 && index < getInnerCount()) {
            mAdapter.onBindViewHolder(holder, index);
        }
    }
}
