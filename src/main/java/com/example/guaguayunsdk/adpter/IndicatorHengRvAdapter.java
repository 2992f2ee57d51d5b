/*
 * Draws a row of page indicators as a list, where each item is a bar whose background and width
 * follow isSelect. A selected bar is 12 dp wide and the others are 6 dp.
 */
package com.example.guaguayunsdk.adpter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.utils.ScreenUtil;
import com.mivatia.sdk.R;
import com.almenia.data.bean.buildbean.IndicatorBean;

public class IndicatorHengRvAdapter extends BaseQuickAdapter<IndicatorBean, BaseViewHolder> {

    public IndicatorHengRvAdapter() {
        super(R.layout.indactior_heng_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndicatorBean item) {
        View viewDinactiorItem = helper.getView(R.id.view_dinactior_item);
        viewDinactiorItem.setBackgroundResource(item.isSelect?R.drawable.bg_s_fff_c4:R.drawable.bg_s_ffffff82_c4);
        ViewGroup.LayoutParams layoutParams = viewDinactiorItem.getLayoutParams();
        // Both widths are assigned on every bind, so a recycled view never keeps the width of its
        // previous item; setLayoutParams then applies the change.
        layoutParams.width= ScreenUtil.dip2px(getContext(),item.isSelect?12:6);
        viewDinactiorItem.setLayoutParams(layoutParams);
    }
}
