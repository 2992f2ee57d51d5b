/*
 * Shows each GroupInfo in a list row as its name followed by its device count in full-width
 * parentheses.
 */
package com.example.guaguayunsdk.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.utils.StringUtil;
import com.mivatia.sdk.R;
import com.almenia.data.bean.base.GroupInfo;

public class OtherGroupListRvAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {
    public OtherGroupListRvAdapter() {
        super(R.layout.activity_move_other_group_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        StringBuffer nameStr = new StringBuffer();
        // A blank Name becomes an empty string, so an unnamed group with 4 devices shows as （4）.
        nameStr.append(StringUtil.isBlank(item.Name) ? "" : item.Name).append("（").append(item.DeviceCount).append("）");
        helper.setText(R.id.tv_move_other_group_list_item_name,nameStr.toString());
    }
}
