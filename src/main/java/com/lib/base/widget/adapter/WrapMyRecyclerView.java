package com.lib.base.widget.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Keeps header and footer views and wraps the adapter so they show around its items.
 */
public class WrapMyRecyclerView extends RecyclerView {


    private Adapter mAdapter;
    private ArrayList<View> mHeaderViewInfos = new ArrayList<>();
    private ArrayList<View> mFooterViewInfos = new ArrayList<>();

    public WrapMyRecyclerView(Context context) {
        super(context);
    }

    public WrapMyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapMyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        mHeaderViewInfos.add(v);

        // an adapter that is already set but not yet wrapped gets wrapped now
        if (mAdapter != null && !(mAdapter instanceof RecyclerHeaderViewListAdapter)) {
            // Rebuilding the wrapper also hands it to super.setAdapter, so the list shows
            // the header right away.
            wrapHeaderListAdapterInternal();
        }
    }

    public void addFooterView(View v) {
        mFooterViewInfos.add(v);

        // an adapter that is already set but not yet wrapped gets wrapped now
        if (mAdapter != null && !(mAdapter instanceof RecyclerHeaderViewListAdapter)) {
            wrapHeaderListAdapterInternal();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Without any header or footer the adapter is passed through unwrapped; adding one later
        // wraps it.
        if (mHeaderViewInfos.size()>0||mFooterViewInfos.size()>0) {
            mAdapter = wrapHeaderListAdapterInternal(mHeaderViewInfos, mFooterViewInfos, adapter);
        } else {
            mAdapter = adapter;
        }
        super.setAdapter(mAdapter);
    }

    private void wrapHeaderListAdapterInternal() {
        mAdapter = wrapHeaderListAdapterInternal(mHeaderViewInfos, mFooterViewInfos, mAdapter);
        super.setAdapter(mAdapter);
    }

    /**
     * The header and footer lists are passed by reference, so views added later are seen by this
     * wrapper.
     */
    protected RecyclerHeaderViewListAdapter wrapHeaderListAdapterInternal(ArrayList<View> mHeaderViewInfos, ArrayList<View> mFooterViewInfos, Adapter mAdapter) {
        return new RecyclerHeaderViewListAdapter(mHeaderViewInfos, mFooterViewInfos, mAdapter);
    }
}
