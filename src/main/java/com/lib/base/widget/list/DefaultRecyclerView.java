/*
 * Combines a swipe-refresh container and an auto-loading list into one view that drives list
 * paging. Pull-to-refresh calls the registered IListLoadCallBack.refresh, and scrolling near the
 * end calls its load through the inner list's next-page callback. Each load-state change reported
 * to this view is passed to both the LoadViewHelper and the refresh layout. initView must run
 * before initListener or any setter that touches the inner views. setLoadHelper and
 * setListLoadCallBack must be called before load states, refreshes or scroll events arrive.
 */
package com.lib.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lib.base.R;
import com.lib.base.widget.adapter.IAdapterHelp;
import com.lib.base.widget.inf.IloadViewResult;
import com.lib.base.widget.list.recyclerview.DefualtRecyclerView;
import com.lib.base.widget.list.recyclerview.inf.IListLoadCallBack;
import com.lib.base.widget.list.recyclerview.inf.INextLoadCallBack;
import com.lib.base.widget.list.swiperefreshlayout.DefaultSwipeRefreshLayout;

public class DefaultRecyclerView extends BaseView implements IloadViewResult {

    protected LoadViewHelper mLoadViewHelp; //加载帮助类
    protected DefualtRecyclerView mRecyclerView;    //主内容RecyclerView
    protected IListLoadCallBack mLoadCallBack; //刷新与加载更多回调
    protected DefaultSwipeRefreshLayout mSrfly; //下拉刷新加载

    public DefaultRecyclerView(Context context) {
        super(context);
    }

    public DefaultRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The callback field is read at refresh time, so a callback set later still takes effect,
        // but it must be non-null when the user pulls.
        mSrfly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadCallBack.refresh();
            }
        });

        mRecyclerView.setLoadCallBack(new INextLoadCallBack() {
            @Override
            public void loadNextPage() {
                mLoadCallBack.load();
            }
        });
    }

    @Override
    public void initView() {
        // Inflates with this view as the root, so the two views below are found among its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.r_base_list_refresh_view, this);

        mSrfly = findViewById(R.id.swrf_ly);
        mRecyclerView = findViewById(R.id.recycler_view_list);
        // Default vertical list, which setDefaultLayoutManager can replace.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSrfly.setChildView(mRecyclerView);
    }

    @Override
    public void onLoadStart() {
        // Requires setLoadHelper to have been called, because mLoadViewHelp is null until then.
        mLoadViewHelp.onLoadStart();
        mSrfly.onLoadStart();
    }

    @Override
    public void onLoadFailed() {
        mLoadViewHelp.onLoadFailed();
        mSrfly.onLoadFailed();
    }

    @Override
    public void onLoadEmpty() {
        mLoadViewHelp.onLoadEmpty();
        mSrfly.onLoadEmpty();
    }

    @Override
    public void onLoadSuccess() {
        mLoadViewHelp.onLoadSuccess();
        mSrfly.onLoadSuccess();
    }

    public void setDefaultLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int index) {
        mRecyclerView.scrollToPosition(index);
    }

    /**
     * Pass false once a page finishes loading; until then the scroll controller will not request
     * another page.
     */
    public void setIsLoadingMore(boolean isLoadMore) {
        mRecyclerView.setIsLoadingMore(isLoadMore);
    }

    public void setPreloadNum(int num) {
        mRecyclerView.setPreIndex(num);
    }

    public void setLoadHelper(LoadViewHelper.ILoadHelper loadHelper) {
        mLoadViewHelp = new LoadViewHelper(loadHelper);
    }

    public void setListLoadCallBack(IListLoadCallBack loadCallBack) {
        this.mLoadCallBack = loadCallBack;
    }

    /**
     * The adapter object must also be a RecyclerView.Adapter, or the cast throws
     * ClassCastException.
     */
    public void setAdapterHelp(IAdapterHelp adapter){
        mRecyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }
}
