/*
 * Runs a paged pull-to-refresh list in an activity, as the view for a BasePageRefreshContract
 * presenter. Pulling down calls presenter.refresh, and scrolling near the end makes the adapter's
 * load-more module call presenter.loadNext. The presenter replies with showItems or addItems, then
 * settles the two loading states with showFinishRefresh or showFinishLoadMore. The first onResume
 * starts the initial load through autoRefresh. The list-changing callbacks post to the UI thread,
 * so the presenter may call them from any thread.
 */
package com.evtedex.commcon.widget.page;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.CustomLoadMoreView;
import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public abstract class BasePageRefreshActivity<P extends BasePageRefreshContract.Presenter<V>, V extends BasePageRefreshContract.View> extends LocalMVPActivity<P, V> implements BasePageRefreshContract.View {

    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;
    private RecyclerView.LayoutManager mLinearLayoutManager;
    /**
     * Set false by the first onResume. Only showLoadEmpty sets it back, so an empty first load is
     * retried on the next resume.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recycler;
    }

    @Override
    protected void initView() {
        super.initView();
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mLinearLayoutManager = createLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        // A null decoration means none is added.
        if (decoration != null) mRecyclerView.addItemDecoration(decoration);
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The layout's own footer loading stays off, and paging runs through the adapter's
        // load-more module set up in initListener.
        mRefreshLayout.setEnableLoadMore(false);
    }

    protected abstract RecyclerView.ItemDecoration createItemDecoration();

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    protected abstract BaseQuickAdapter createAdapter();

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // Fires the OnRefreshListener from initListener, so the first page arrives through
            // presenter.refresh.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initData() {
        // Hands the launching Intent to the presenter, whose default initData ignores it.
        mPresenter.initData(getIntent());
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

        mAdapter.setAdapterAnimation(new AlphaInAnimation());
        mAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Calls loadNext once the list is scrolled within 4 items of its end, instead of waiting
        // for the last row.
        mAdapter.getLoadMoreModule().setPreLoadNumber(4);
        // Each trigger goes to presenter.loadNext. The footer stays in its loading state until the
        // presenter answers with showFinishLoadMore or showLoadError.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadNext();
            }
        });
    }

    @Override
    public void showItems(final List datas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces all rows; this is used for the first page after a refresh.
                mAdapter.setNewInstance(datas);
            }
        });
    }

    @Override
    public void updateItem(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void deleteItem(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the row at index on the UI thread and shifts later rows up by one.
                mAdapter.removeAt(index);
            }
        });
    }

    @Override
    public void addItem(final Object model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends one row at the end on the UI thread.
                mAdapter.addData(model);
            }
        });
    }

    @Override
    public void showLoadError() {
        // A failure of either request arrives here, so it ends the refresh as failed and puts the
        // load-more footer in its failed state. isFirst is left unchanged, so a later resume does
        // not refresh again.
        mRefreshLayout.finishRefresh(false);
        mAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void showFinishRefresh(boolean complete) {
        if (complete) {
            mRefreshLayout.finishRefresh();
            // Marks the data as exhausted on both the layout and the adapter, so no further
            // loadNext fires.
            mRefreshLayout.setNoMoreData(true);
            mAdapter.getLoadMoreModule().loadMoreComplete();
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            // Keeps paging open: the footer returns to idle, and the next scroll to the end calls
            // loadNext again.
            mRefreshLayout.finishRefresh();
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void showLoadEmpty() {
        mRefreshLayout.finishRefresh(false);
        // Re-arms isFirst so the next onResume runs autoRefresh again.
        isFirst = true;
    }

    @Override
    public void addItems(final List list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends a following page after the current rows, for example page 2 after page
                // 1.
                mAdapter.addData(list);
            }
        });
    }

    @Override
    public void showFinishLoadMore(boolean complete) {
        // With true, the last page has arrived and loadMoreEnd stops further loadNext calls. With
        // false, loadMoreComplete alone lets the next scroll request another page.
        if(complete) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }else{
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }
}
