/*
 * Runs a paged pull-to-refresh list inside a fragment, as the view of a BasePageRefreshContract
 * presenter. initView builds the list from the subclass's adapter and layout manager. initListener
 * connects the pull-down to refresh and the adapter's load-more module to loadNext, and the first
 * onResume starts loading through autoRefresh. The presenter answers with showItems for a first
 * page and addItems for later ones. It then settles the header and footer with showFinishRefresh
 * or showFinishLoadMore. isFirst is set back after an error or empty result so the next resume
 * loads again.
 */
package com.evtedex.commcon.widget.page;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.CustomLoadMoreView;
import com.evtedex.commcon.widget.base.LocalMVPFragment;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class BasePageRefreshFragment<P extends BasePageRefreshContract.Presenter<V>, V extends BasePageRefreshContract.View> extends LocalMVPFragment<P, V> implements BasePageRefreshContract.View {

    public SmartRefreshLayout mRefreshLayout;
    protected BaseQuickAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLinearLayoutManager;
    /**
     * Starts true and is cleared when onResume triggers autoRefresh. showLoadError and
     * showLoadEmpty set it true again.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recycler;
    }

    @Override
    protected void initView() {
        super.initView();
        mRefreshLayout = mContentView.findViewById(R.id.refresh_layout);
        mRecyclerView = mContentView.findViewById(R.id.recycler_view);
        mLinearLayoutManager = createLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter = createAdapter();
        // Keeps any header views visible while the adapter shows its empty view.
        mAdapter.setHeaderWithEmptyEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setEnableAutoLoadMore(false);
        // The layout's own load-more is off because paging runs through the adapter's load-more
        // module in initListener.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // Fires the OnRefreshListener from initListener, which asks the presenter for the
            // first page.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initData() {
        // Passes the fragment's arguments Bundle to the presenter, whose default initData ignores
        // it.
        mPresenter.initData(getArguments());
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                mPresenter.itemClick(position);
            }
        });

        mAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Calls loadNext once the list is scrolled within 6 items of its end.
        mAdapter.getLoadMoreModule().setPreLoadNumber(6);
        // The footer stays in its loading state until the presenter replies with
        // showFinishLoadMore or showLoadError.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadNext();
            }
        });

    }

    @Override
    public void showItems(final List datas) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces all rows on the UI thread; this is used for the first page after a
                // refresh.
                mAdapter.setNewInstance(datas);
            }
        });
    }

    @Override
    public void updateItem(final int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(position);
            }
        });

    }

    @Override
    public void deleteItem(int index) {
        // Removes the row at index and shifts later rows up by one.
        mAdapter.removeAt(index);
    }

    @Override
    public void addItem(Object model) {
        // Appends one row at the end.
        mAdapter.addData(model);
    }

    @Override
    public void showLoadError() {
        // A failure of either request arrives here, so it fails both the refresh and the load-more
        // footer. It also re-arms the automatic refresh for the next resume.
        mRefreshLayout.finishRefresh(false);
        mAdapter.getLoadMoreModule().loadMoreFail();
        isFirst = true;
    }

    @Override
    public void showFinishRefresh(boolean complete) {
        // When complete is true, the refresh animation is finished, and both load-more
        // paths are marked ended.
        if (complete) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setNoMoreData(true);
            mAdapter.getLoadMoreModule().loadMoreComplete();
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            // Leaves paging open so the next scroll to the end can call loadNext.
            mRefreshLayout.finishRefresh();
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void addItems(final List list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends a following page after the current rows, on the UI thread.
                mAdapter.addData(list);
            }
        });

    }

    @Override
    public void showFinishLoadMore(boolean complete) {
        // With true, loadMoreEnd shows the end of the list and stops further loadNext calls. With
        // false, loadMoreComplete alone lets the next scroll request another page.
        if (complete) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void showLoadEmpty() {
        // Ends the refresh as failed and re-arms isFirst, so the next resume runs autoRefresh
        // again.
        mRefreshLayout.finishRefresh(false);
        isFirst = true;
    }

    /**
     * Override to use another layout manager; the default is a LinearLayoutManager.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * Return null for no decoration.
     */
    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    protected abstract BaseQuickAdapter createAdapter();
}
