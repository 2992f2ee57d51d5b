/*
 * Lists authorization records in a pull-to-refresh RecyclerView and leaves all loading to the
 * presenter: initData calls init, a pull-down calls getList(1), and scrolling near the end calls
 * getNestlist. The presenter answers through setList (replace), addList (append),
 * dismissRefreshLoad and the setLoad methods that drive the adapter's load-more footer. Tapping a
 * row opens MimeAcManagerInfoActivity with that record as a Parcelable. notifyItemChanged swaps in
 * an updated record at a given position.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.mivatia.sdk.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.almenia.data.bean.resp.AuthorizationListBean;

import java.util.List;

/*
 * Class Desc:授权管理
 */

public class MimeAcManagerActivity extends LocalMVPActivity<MimeAcManagerContract.Presenter, MimeAcManagerContract.View> implements MimeAcManagerContract.View, View.OnClickListener {

    private ImageView ivBack;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private MimeAcManagerRvAdapter mAdapter;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MimeAcManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected MimeAcManagerContract.Presenter getPresenter() {
        return new MimeAcManagerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mime_ac_manager;
    }

    @Override
    protected void initView() {
        super.initView();
        ivBack = findViewById(R.id.iv_activity_mime_ac_manager_back);
        smartRefreshLayout = findViewById(R.id.refresh_activity_mime_ac_manager_list);
        recyclerView = findViewById(R.id.rv_activity_mime_ac_manager_list);
        mAdapter = new MimeAcManagerRvAdapter();
        recyclerView.setAdapter(mAdapter);
        //刷新控件
        smartRefreshLayout.setEnableLoadMore(false);//是否使能加载
        // Blocks interaction with the list while a refresh runs, so rows that are being replaced
        // can't be tapped.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));//设置头部刷新样式
        // A pull-down always restarts at page 1; the presenter is expected to reply with setList
        // and then dismissRefreshLoad to collapse the header.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                mPresenter.getList(1);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.init();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        //加载更多
        mAdapter.getLoadMoreModule().setPreLoadNumber(20);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.getNestlist();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle=new Bundle();
                // Passes the tapped record under the key "AuthorizationListBean", the same key
                // MimeAcManagerAddDayPresenter.init reads back.
                bundle.putParcelable("AuthorizationListBean",mAdapter.getData().get(position));
                MimeAcManagerInfoActivity.toActivity(MimeAcManagerActivity.this,bundle);

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_activity_mime_ac_manager_back) {//返回
            finish();
        }
    }

    @Override
    protected MimeAcManagerContract.View getMvpView() {
        return this;
    }

    @Override
    public void setList(List<AuthorizationListBean> data) {
        // The null checks cover presenter callbacks that arrive before initView has created the
        // adapter.
        if (mAdapter != null) {
            mAdapter.setList(data);
            // The empty view is set together with the data, so a refresh that returns an empty
            // list shows ac_empty_view instead of a blank area.
            mAdapter.setEmptyView(R.layout.ac_empty_view);
        }
    }

    @Override
    public void addList(List<AuthorizationListBean> data) {
        if (mAdapter != null)
            mAdapter.addData(data);
    }

    @Override
    public void dismissRefreshLoad() {
        // Only finishes a pull-down that is in progress; calls after a first load or a load-more
        // leave the header alone.
        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void setLoadEnd() {
        // Marks that no further pages exist, so the load-more listener stops firing.
        if (mAdapter != null)
            mAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void setLoadComplete() {
        // Ends the current load-more but keeps it enabled for the next page.
        if (mAdapter != null)
            mAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void setLoadFail() {
        // Puts the footer into its failed state after a page request error.
        if (mAdapter != null)
            mAdapter.getLoadMoreModule().loadMoreFail();
    }

    /**
     * 更新item
     *
     * @param position
     * @param authorizationInfo
     */
    @Override
    public void notifyItemChanged(int position, AuthorizationListBean authorizationInfo) {
        if (mAdapter != null) {
            try {
                // Replaces the record at position and redraws that row; if the list has changed in
                // the meantime, e.g. a refresh shrank it below position, the stale update is
                // logged and dropped instead of crashing.
                mAdapter.setData(position, authorizationInfo);
            } catch (IndexOutOfBoundsException i) {
                i.printStackTrace();
            }
        }
    }
}
