/*
 * Base dialog fragment for a paged list. It builds a pull-to-refresh layout around a RecyclerView
 * whose adapter comes from the subclass, and forwards pulls, item clicks and load-more requests to
 * the presenter as refresh, itemClick and loadNext. The presenter answers through the View methods
 * below, and each of them posts its work to the UI thread before touching the adapter or the
 * refresh layout. The isFirst flag ties onResume to the load result: the first resume starts an
 * automatic refresh, and an error or empty result re-arms it for the next resume.
 */
package com.evtedex.commcon.widget.page;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.CustomLoadMoreView;
import com.evtedex.commcon.widget.base.LocalMVPFragmentDialog;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 分页列表基类 - 刷新 加载更多
 *
 */
public abstract  class BasePageRefreshFragmentDialog<P extends BasePageRefreshContract.Presenter<V>,V extends BasePageRefreshContract.View>
        extends LocalMVPFragmentDialog<P,V>
        implements BasePageRefreshContract.View{
    private LinearLayoutManager mLinearLayoutManager;

    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;

    /**
     * Stays false after the first automatic refresh until showLoadError or showLoadEmpty sets it
     * back to true.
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
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The decoration is optional, so a subclass that returns null gets a list with no divider.
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if(itemDecoration != null){
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        // The adapter must exist before initData, which attaches the click and load-more listeners
        // to it.
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Paging is handled by the adapter's load-more module, so the refresh layout is limited to
        // the pull-down header.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //关闭上滑自动加载
        mRefreshLayout.setEnableAutoLoadMore(false);
        //不能通过拖动手动上滑加载
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                mPresenter.refresh();
            }
        });

        //item点击
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mPresenter.itemClick(position);
            }
        });

        //设置自定义加载视图
        mAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Asks for the next page once the list is scrolled to within 6 items of its end, instead
        // of waiting for the last row.
        mAdapter.getLoadMoreModule().setPreLoadNumber(6);
        //加载更多监听
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载下一页
                mPresenter.loadNext();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //开启首次自动刷新
        resume();
    }

    /**
     * autoRefresh shows the header and fires the OnRefreshListener set in initData, and that
     * listener calls presenter.refresh(). Subclasses can call this directly instead of going
     * through onResume.
     */
    protected void resume(){
        if(isFirst){
            isFirst = false;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 创建列表适配器
     * @return
     */
    protected abstract BaseQuickAdapter createAdapter();

    /**
     * 创建分割器
     * @return
     */
    protected abstract RecyclerView.ItemDecoration createItemDecoration();


    //--------------------列表视图--------------------------


    @Override
    public void showItems(final List datas) {
        // Replaces the whole list with the first-page data. runOnUiThread runs at once when
        // already on the UI thread and queues the work otherwise.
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
                // Rebinds only the row at position, for an item whose object was changed in place.
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void deleteItem(final int index) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // removeAt drops the item from the adapter data and removes its row, so index is a
                // position in the adapter data.
                mAdapter.removeAt(index);
            }
        });
    }

    @Override
    public void addItem(final Object info) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.addData(info);
            }
        });
    }

    @Override
    public void showLoadError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both spinners end as failed: the header shows a failed refresh and the footer
                // enters its fail state. isFirst is re-armed so the next resume tries again.
                mRefreshLayout.finishRefresh(false);
                mAdapter.getLoadMoreModule().loadMoreFail();
                isFirst = true;
            }
        });
    }

    @Override
    public void showFinishRefresh(final boolean ilp) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //是否加载完成
                mRefreshLayout.finishRefresh();
                // loadMoreComplete clears any footer loading state left from before the refresh.
                // When ilp is true, the footer is then set to its end state and the layout is told
                // there is no more data; otherwise both stay ready for loadNext.
                if (ilp) {
                    mRefreshLayout.setNoMoreData(true);
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    //将上拉加载状态改变
                    mRefreshLayout.finishLoadMore();
                    //加载更多完成
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void showLoadEmpty() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the header is finished, and the adapter keeps whatever list it already
                // shows.
                mRefreshLayout.finishRefresh(false);
                isFirst = true;
            }
        });
    }

    @Override
    public void addItems(final List list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends the next page after the current items rather than replacing them.
                mAdapter.addData(list);
            }
        });
    }

    @Override
    public void showFinishLoadMore(final boolean ilp) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //是否加载完成
                if(ilp){
                    mRefreshLayout.setNoMoreData(true);
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }else{
                    //将上拉加载状态改变
                    mRefreshLayout.finishLoadMore();
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        });
    }
}
