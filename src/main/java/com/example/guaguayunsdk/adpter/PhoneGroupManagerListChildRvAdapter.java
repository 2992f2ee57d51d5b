/*
 * Shows one phone row inside an expanded group of the group manager list;
 * PhoneGroupManagerListRvAdapter creates it for each group's inner list. The name, the
 * remaining-time line and the health status all come from MobileDeviceInfo and ExpireTime, and
 * nothing is set when MobileDeviceInfo is null. The time rules match the group-info list, except
 * that the hour label here is part of the date pattern.
 */
package com.example.guaguayunsdk.adpter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.utils.DateUtil;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.text.SimpleDateFormat;

public class PhoneGroupManagerListChildRvAdapter extends BaseQuickAdapter<GuaGuaUserMobileDevice, BaseViewHolder> {
    public PhoneGroupManagerListChildRvAdapter() {
        super(R.layout.phone_group_manager_item_child_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuaGuaUserMobileDevice item) {
        // status is a plain View, and only its background changes with HealthState.
        View status = helper.getView(R.id.iv_phone_group_manager_item_child_item_status);
        ImageView logo = helper.getView(R.id.iv_phone_group_manager_item_child_item_logo);

        // Every field of the row is set inside this check, so a null MobileDeviceInfo leaves all
        // texts and the status background as they were last bound.
        if (item.MobileDeviceInfo != null){
            helper.setText(R.id.tv_phone_group_manager_item_child_item_name,item.MobileDeviceInfo.MobileName);
            // Below 86400 s, including zero or negative values, the about-to-expire text is shown
            // in red. The minutes of ExpireTime % 3600 are formatted first and placed inside the
            // outer pattern.
            if (item.ExpireTime < 24 * 3600){
                helper.setText(R.id.tv_phone_group_manager_item_child_item_time, getContext().getResources().getString(R.string.about_expire) + DateUtil.getStringDateExTime(item.ExpireTime * 1000, new SimpleDateFormat("HH" + getContext().getResources().getString(R.string.hour_) + DateUtil.getStringDateExTime(((item.ExpireTime % 3600) * 1000), new SimpleDateFormat("mm")) + getContext().getResources().getString(R.string.min_))));
                helper.setTextColor(R.id.tv_phone_group_manager_item_child_item_time, Color.parseColor("#ff2d02"));
            }else {
                // Whole days are counted only above exactly one day: 86400 s gives 0 and the
                // hours-only form, and 300000 s gives 3.
                long day = item.ExpireTime > 24 * 3600 ? item.ExpireTime / (24 * 3600) : 0;
                if (day > 0) {
                    // Here the hour label sits inside the pattern and applies to the time left
                    // after whole days; 300000 s leaves 300000000 - 259200000 = 40800000 ms.
                    helper.setText(R.id.tv_phone_group_manager_item_child_item_time, getContext().getResources().getString(R.string.remaining) + day + getContext().getResources().getString(R.string.day_) + DateUtil.getStringDateExTime((item.ExpireTime * 1000 - day * 24 * 3600 * 1000), new SimpleDateFormat("HH" + getContext().getResources().getString(R.string.hour_))));
                }else {
                    helper.setText(R.id.tv_phone_group_manager_item_child_item_time, getContext().getResources().getString(R.string.remaining) + DateUtil.getStringDateExTime((item.ExpireTime * 1000), new SimpleDateFormat("HH" + getContext().getResources().getString(R.string.hour_))));
                }
                // The text is red below three days (259200 s) and translucent black otherwise;
                // 300000 s is not below, so it is not red.
                if (item.ExpireTime < 3 * 24 * 3600) {
                    helper.setTextColor(R.id.tv_phone_group_manager_item_child_item_time, Color.parseColor("#ff2d02"));
                }else {
                    helper.setTextColor(R.id.tv_phone_group_manager_item_child_item_time, Color.parseColor("#9c000000"));
                }
            }
            // HealthState 1 shows running and 3 shows restarting; any other value shows
            // malfunction.
            switch (item.MobileDeviceInfo.HealthState) {
                case 1:
                    status.setBackgroundResource(R.drawable.bg_s_1bff12_c2_5);
                    helper.setText(R.id.tv_phone_group_manager_item_child_item_status,getContext().getResources().getString(R.string.running));
                    break;
                case 3:
                    status.setBackgroundResource(R.drawable.bg_s_9aa4b1_c11);
                    helper.setText(R.id.tv_phone_group_manager_item_child_item_status,getContext().getResources().getString(R.string.restarting));
                    break;
                default:
                    status.setBackgroundResource(R.drawable.bg_s_ff0000_c11);
                    helper.setText(R.id.tv_phone_group_manager_item_child_item_status,getContext().getResources().getString(R.string.malfunction));
                    break;
            }
        }
    }
}
