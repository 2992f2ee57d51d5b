/*
 * Shows each GroupInfo in the group picker dialog as a single text chip with name and device count
 * in ASCII parentheses, e.g. Phones(3).
 */
package com.example.guaguayunsdk.adpter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.utils.StringUtil;
import com.mivatia.sdk.R;
import com.almenia.data.bean.base.GroupInfo;

/**
 * description：群组弹窗列表
 */
public class YunPhoneGroupFragmentRvAdapter extends BaseQuickAdapter<GroupInfo, BaseViewHolder> {
    public YunPhoneGroupFragmentRvAdapter() {
        super(R.layout.dlg_yun_phone_group_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        TextView tv_group = helper.getView(R.id.tv_dlg_yun_phone_group_item_name);
        // 名称
        StringBuffer nameStr = new StringBuffer();
        nameStr.append(StringUtil.isBlank(item.Name) ? "" : item.Name).append("(").append(item.DeviceCount).append(")");
        tv_group.setText(nameStr.toString());
        // isSelect sets both the background and the text color, and both branches always set them,
        // so a recycled chip never keeps the previous selection look.
        tv_group.setBackgroundResource(item.isSelect ? R.drawable.bg_s_edeffe_c6 : R.drawable.bg_s_f6_c6);
        tv_group.setTextColor(Color.parseColor(item.isSelect ? "#ff5803" : "#5f5f5f"));
    }
}
