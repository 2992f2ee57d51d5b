/*
 * Shows each group of the phone group manager as an expandable row: a title with name and device
 * count, rename and delete icons, an open/close icon, and a nested list of that group's phones.
 * Each bind builds a fresh PhoneGroupManagerListChildRvAdapter for the inner RecyclerView. The
 * list stays hidden unless isOpen is true, so a group expands or collapses when isOpen changes and
 * the row is bound again.
 */
package com.example.guaguayunsdk.adpter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.utils.StringUtil;
import com.mivatia.sdk.R;
import com.almenia.data.bean.base.GroupManagerListBean;

/**
 * description：手机群组列表适配器
 */
public class PhoneGroupManagerListRvAdapter extends BaseQuickAdapter<GroupManagerListBean, BaseViewHolder> {
    public PhoneGroupManagerListRvAdapter() {
        super(R.layout.activity_group_manager_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupManagerListBean item) {
        ImageView iv_open = helper.getView(R.id.iv_activity_group_manager_list_item_open);
        ImageView iv_change_name = helper.getView(R.id.iv_activity_group_manager_list_item_change_name);
        ImageView iv_del = helper.getView(R.id.iv_activity_group_manager_list_item_del);
        // The group with ID -1 gets no rename or delete icons; INVISIBLE keeps their space, so the
        // row layout does not shift.
        if (item.groupInfo != null && item.groupInfo.ID == -1){
            iv_change_name.setVisibility(View.INVISIBLE);
            iv_del.setVisibility(View.INVISIBLE);
        }else {
            iv_change_name.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.VISIBLE);
        }
        if (item.groupInfo != null) {
            //名称
            StringBuffer nameStr = new StringBuffer();
            nameStr.append(StringUtil.isBlank(item.groupInfo.Name) ? "" : item.groupInfo.Name).append("（").append(item.groupInfo.DeviceCount).append("）");
            helper.setText(R.id.tv_activity_group_manager_list_item_name, nameStr.toString());
        }

        // The close icon shows while the group is open, and the open icon while it is collapsed.
        iv_open.setImageResource(item.isOpen ? R.drawable.icon_group_manager_close : R.drawable.icon_group_manager_open);

        RecyclerView rv_list = helper.getView(R.id.rv_activity_group_manager_list_item_list);
        // A new layout manager and child adapter are attached on every bind, so the inner list
        // shows this item's phones rather than those of a recycled row.
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        PhoneGroupManagerListChildRvAdapter phoneGroupManagerListChildRvAdapter = new PhoneGroupManagerListChildRvAdapter();
        rv_list.setAdapter(phoneGroupManagerListChildRvAdapter);
        if (item.userMobileDeviceList != null){
            phoneGroupManagerListChildRvAdapter.setNewInstance(item.userMobileDeviceList);
        }


        rv_list.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
    }
}
