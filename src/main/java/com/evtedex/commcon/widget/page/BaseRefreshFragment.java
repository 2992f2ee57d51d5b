/*
 * Base fragment for a single pull-to-refresh screen. It wraps a subclass layout in a refresh
 * layout, starts a refresh automatically on the first resume, and sends every pull to
 * presenter.refresh. The presenter's result closes the refresh header as successful or failed, and
 * an error or empty result re-arms isFirst so the next resume refreshes again.
 */
package com.evtedex.commcon.widget.page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.base.LocalMVPFragment;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 需要使用下拉刷新的fragment基类  可以搭配列表基类使用
 *
 */
public abstract class BaseRefreshFragment<P extends BaseRefreshContract.Presenter<V>, V extends BaseRefreshContract.View>
                extends LocalMVPFragment<P, V>
        implements BaseRefreshContract.View {
    //-----------------------------------------------------变量

    public SmartRefreshLayout mRefreshLayout;
    protected FrameLayout mViewSub;
    protected boolean isFirst = true;

    //-----------------------------------------------------方法
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_subview;
    }

    @Override
    protected void initView() {
        super.initView();

        mRefreshLayout = mContentView.findViewById(R.id.refresh_layout);
        mViewSub = mContentView.findViewById(R.id.view_sub);
        // The child layout is inflated only when the view_sub container exists, and it fills that
        // container in both directions.
        if(mViewSub != null){
            // With a null parent the child's root layout params are not applied, which is why
            // explicit params are passed to addView.
            View v = LayoutInflater.from(getContext()).inflate(getLayoutChildId(),null,false);
            FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mViewSub.addView(v,params);
        }

        // Load-more is switched off, so this layout only ever shows the pull-down header.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //关闭上滑自动加载
        mRefreshLayout.setEnableAutoLoadMore(false);
        //不能通过拖动手动上滑加载
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 子布局id
     * @return
     */
    protected abstract int getLayoutChildId();

    @Override
    public void onResume() {
        super.onResume();
        //开启首次自动刷新
        if(isFirst){
            isFirst = false;
            // autoRefresh animates the header and fires the listener set in initListener, so the
            // presenter's refresh runs without a manual pull.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                mPresenter.refresh();
            }
        });

    }


    @Override
    public void showLoadError() {

        mRefreshLayout.finishRefresh(false);
        isFirst = true;
    }

    @Override
    public void showLoadSuccess() {
        mRefreshLayout.finishRefresh(true);
    }

    @Override
    public void showLoadEmpty() {
        mRefreshLayout.finishRefresh(false);
        isFirst = true;
    }
}
