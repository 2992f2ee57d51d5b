/*
 * Shows a single-page pull-to-refresh list in a fragment, as the view for a
 * BaseHeaderRefreshContract presenter. initView builds the list from the subclass's adapter,
 * layout manager and decoration. initListener sends pull-downs and row taps to the presenter,
 * which answers through the show and item methods. The first onResume starts loading with
 * autoRefresh, and isFirst records whether that is still pending. Error or empty results set
 * isFirst back so the next resume tries again.
 */
package com.evtedex.commcon.widget.page;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.base.LocalMVPFragment;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class BaseHeaderRefreshFragment<P extends BaseHeaderRefreshContract.Presenter<V>, V extends BaseHeaderRefreshContract.View> extends LocalMVPFragment<P, V> implements BaseHeaderRefreshContract.View {

    public SmartRefreshLayout mRefreshLayout;
    protected BaseQuickAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLinearLayoutManager;
    /**
     * True until onResume has started the automatic refresh. showLoadError and showLoadEmpty set
     * it back so a later resume refreshes again.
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
        // createLayoutManager can be overridden and defaults to a LinearLayoutManager.
        mLinearLayoutManager = createLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        // createItemDecoration may return null, and then no decoration is added.
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter = createAdapter();
        // Keeps any header views visible while the adapter shows its empty view.
        mAdapter.setHeaderWithEmptyEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // Both load-more switches are off because this contract has only a top refresh and no
        // next-page request.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // autoRefresh plays the header animation and fires the OnRefreshListener from
            // initListener, which calls presenter.refresh. The first load depends on that listener
            // being set.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initData() {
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
    }

    @Override
    public void showItems(final List datas) {
        // Posting to the UI thread lets the presenter call this from any thread. setNewInstance
        // replaces the whole list rather than appending.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setNewInstance(datas);
            }
        });
    }

    @Override
    public void updateItem(final int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Redraws only the row at position, after the presenter has changed its model in
                // place.
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void deleteItem(int index) {
        mAdapter.removeAt(index);
    }

    @Override
    public void addItem(Object model) {
        mAdapter.addData(model);
    }

    @Override
    public void showLoadError() {
        // Ends the refresh animation as failed and re-arms isFirst, so the next time the fragment
        // resumes autoRefresh runs again.
        mRefreshLayout.finishRefresh(false);
        isFirst = true;
    }

    @Override
    public void showFinishRefresh(boolean complete) {
        // Both branches end the pull-to-refresh animation with finishRefresh.
        if(complete){
            mRefreshLayout.finishRefresh();
            // setNoMoreData and loadMoreEnd mark the list as fully loaded. loadSuccess in the
            // presenter always passes true, since nothing is paged here.
            mRefreshLayout.setNoMoreData(true);
            mAdapter.getLoadMoreModule().loadMoreComplete();
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }else{
            mRefreshLayout.finishRefresh();
            // Only completes the load-more state, leaving further loading allowed.
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void addItems(final List list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends the given rows after the current ones, on the UI thread.
                mAdapter.addData(list);
            }
        });
    }

    @Override
    public void showLoadEmpty() {
        // Behaves like showLoadError: it finishes as failed and re-arms the automatic refresh on
        // the next resume.
        mRefreshLayout.finishRefresh(false);
        isFirst = true;
    }

    /**
     * Return null for no decoration.
     */
    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * Called once from initView. showFinishRefresh calls getLoadMoreModule on the returned
     * adapter.
     */
    protected abstract BaseQuickAdapter createAdapter();
}
