/*
 * Screen for moving a set of cloud phones into another group. It reads the device order IDs and
 * the current group from the launching bundle, hands them to the presenter and asks it for the
 * other groups. It shows those groups in a list whose move button sends the chosen group's ID back
 * to the presenter. It finishes itself after a successful move or when the back button is tapped.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.example.guaguayunsdk.adpter.OtherGroupListRvAdapter;
import com.mivatia.sdk.R;
import com.almenia.data.bean.base.GroupInfo;

import java.util.List;

/**
 * 移动云手机到另一组
 */
public class MoveOtherGroupActivity extends LocalMVPActivity<MoveOtherGroupActivityContract.Presenter, MoveOtherGroupActivityContract.View> implements MoveOtherGroupActivityContract.View,View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView recyclerView;
    private OtherGroupListRvAdapter adapter;
    /**
     * Starts the screen with the caller's bundle, which should carry a Serializable list of Long
     * under DeviceOrderIDs and a Parcelable GroupInfo under GroupInfo.
     */
    public static void toActivity(Bundle bundle, Context context) {
        Intent intent = new Intent(context, MoveOtherGroupActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void doSomethingBeforesetContentView() {
        super.doSomethingBeforesetContentView();

    }

    @Override
    protected MoveOtherGroupActivityContract.Presenter getPresenter() {
        return new MoveOtherGroupActivityPresenter();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_other_group;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_activity_move_other_group_back);
        recyclerView = findViewById(R.id.rv_activity_move_other_group_list);
        adapter = new OtherGroupListRvAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            List<Long> deviceOrderIDs = (List<Long>) getIntent().getExtras().getSerializable("DeviceOrderIDs");
            GroupInfo groupInfo = getIntent().getExtras().getParcelable("GroupInfo");
            // The presenter gets the IDs and group only when both are present, but the group list
            // is requested in every case.
            if (deviceOrderIDs != null && groupInfo != null) {
                mPresenter.initData(deviceOrderIDs, groupInfo);
            }
        }
        mPresenter.getOtherGroupList();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        // Registering the move button's view ID is what makes the child click listener below fire
        // for it.
        adapter.addChildClickViewIds(R.id.tv_move_other_group_list_item_move);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_move_other_group_list_item_move) {
                    // The outer adapter field supplies the data because the listener's parameter
                    // has the raw adapter type; the tapped row's group ID is passed on.
                    mPresenter.toMoveGroup(MoveOtherGroupActivity.this.adapter.getData().get(position).ID);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id= view.getId();
        if(id==R.id.iv_activity_move_other_group_back){
            finish();
        }
    }

    @Override
    protected MoveOtherGroupActivityContract.View getMvpView() {
        return this;
    }

    @Override
    public void showOtherGroupList(List<GroupInfo> otherGroupList,boolean replaceInstance) {
        if (replaceInstance) {
            // With replaceInstance true the adapter adopts the given list as its data; otherwise
            // it copies the items into its existing list.
            adapter.setNewInstance(otherGroupList);
        }else {
            adapter.setList(otherGroupList);
        }
    }

    @Override
    public void toFinish() {
        this.finish();
    }

    @Override
    public void moveSuccess() {
        ToastUtils.showLong(getString(R.string.move_success));
        finish();
    }
}
