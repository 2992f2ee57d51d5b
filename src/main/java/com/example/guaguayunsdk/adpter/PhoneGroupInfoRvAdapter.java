/*
 * Shows each GuaGuaUserMobileDevice of a phone group as a row with a check box that follows
 * isSelect, the phone name, a health badge and a remaining-time line built from ExpireTime. The
 * time line takes one of three forms: an about-to-expire form under one day, a days-plus-hours
 * form, and an hours-only form. It turns red while less than three days remain.
 */
package com.example.guaguayunsdk.adpter;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.utils.DateUtil;
import com.evtedex.utils.StringUtil;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.text.SimpleDateFormat;

/**
 * 手机群组内手机列表
 */
public class PhoneGroupInfoRvAdapter extends BaseQuickAdapter<GuaGuaUserMobileDevice, BaseViewHolder> {

    public PhoneGroupInfoRvAdapter() {
        super(R.layout.activity_group_manager_info_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuaGuaUserMobileDevice item) {
        ImageView imageView = helper.getView(R.id.iv_activity_group_manager_info_list_item_select);
        FrameLayout fl_healthState = helper.getView(R.id.fl_activity_group_manager_info_list_item_status);
        TextView tv_healthState = helper.getView(R.id.tv_activity_group_manager_info_list_item_status);

        // Both branches set the image, so a recycled row never keeps the previous item's box
        // state.
        if (item.isSelect){
            imageView.setImageResource(R.drawable.icon_check_box);
        }else {
            imageView.setImageResource(R.drawable.icon_uncheck_box);
        }
        // With no MobileDeviceInfo, the name and health badge are left as they were, and only the
        // check box and time line are set.
        if (item.MobileDeviceInfo != null) {
            helper.setText(R.id.tv_activity_group_manager_info_list_item_name, StringUtil.isBlank(item.MobileDeviceInfo.MobileName) ? "" : item.MobileDeviceInfo.MobileName);
            // HealthState 1 shows running and 3 shows restarting; every other value, including 0,
            // shows malfunction.
            switch (item.MobileDeviceInfo.HealthState) {
                case 1:
                    fl_healthState.setBackgroundResource(R.drawable.bg_s_33cf81_c11);
                    tv_healthState.setText(getContext().getResources().getString(R.string.running));
                    break;
                case 3:
                    fl_healthState.setBackgroundResource(R.drawable.bg_s_9aa4b1_c11);
                    tv_healthState.setText(getContext().getResources().getString(R.string.restarting));
                    break;
                default:
                    fl_healthState.setBackgroundResource(R.drawable.bg_s_ff0000_c11);
                    tv_healthState.setText(getContext().getResources().getString(R.string.malfunction));
                    break;
            }
        }
        // ExpireTime is multiplied by 1000 below, so it is in seconds; anything under 86400 (one
        // day), including zero and negatives, takes the about-to-expire form. The minutes for
        // ExpireTime % 3600 are formatted first and placed inside the pattern of the outer format,
        // e.g. 5400 s passes 1800000 ms with "mm".
        if (item.ExpireTime < 24 * 3600){
            helper.setText(R.id.tv_activity_group_manager_info_list__item_time, getContext().getResources().getString(R.string.about_expire) + DateUtil.getStringDateExTime(item.ExpireTime * 1000, new SimpleDateFormat("HH" + getContext().getResources().getString(R.string.hour_) + DateUtil.getStringDateExTime(((item.ExpireTime % 3600) * 1000), new SimpleDateFormat("mm")) + getContext().getResources().getString(R.string.min_))));
            helper.setTextColor(R.id.tv_activity_group_manager_info_list__item_time, Color.parseColor("#ff2d02"));
        }else {
            // Exactly 86400 is not greater than 86400, so it gives day 0 and the hours-only form;
            // 200000 s gives 200000 / 86400 = 2 days.
            long day = item.ExpireTime > 24 * 3600 ? item.ExpireTime / (24 * 3600) : 0;
            if (day > 0) {
                // The hour part gets ExpireTime in ms minus the whole days, e.g. 200000000 -
                // 172800000 = 27200000 ms for 200000 s.
                helper.setText(R.id.tv_activity_group_manager_info_list__item_time, getContext().getResources().getString(R.string.remaining) + day + getContext().getResources().getString(R.string.day_) + DateUtil.getStringDateExTime((item.ExpireTime * 1000 - day * 24 * 3600 * 1000), new SimpleDateFormat("HH")) + getContext().getResources().getString(R.string.hour_));
            }else {
                helper.setText(R.id.tv_activity_group_manager_info_list__item_time, getContext().getResources().getString(R.string.remaining) + DateUtil.getStringDateExTime((item.ExpireTime * 1000), new SimpleDateFormat("HH")) + getContext().getResources().getString(R.string.hour_));
            }
            // Under 259200 s (three days) the text is red, otherwise translucent black, so 200000
            // s is red.
            if (item.ExpireTime < 3 * 24 * 3600) {
                helper.setTextColor(R.id.tv_activity_group_manager_info_list__item_time, Color.parseColor("#ff2d02"));
            }else {
                helper.setTextColor(R.id.tv_activity_group_manager_info_list__item_time, Color.parseColor("#9c000000"));
            }
        }
    }
}
