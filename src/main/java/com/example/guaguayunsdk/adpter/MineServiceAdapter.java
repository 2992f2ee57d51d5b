/*
 * Lists service entries, each showing a name and an icon from a MineServiceBean. Binding is done
 * in the overridden onBindViewHolder, which reads the item by position from getData(). It fills
 * views that the holder looked up once, when it was constructed.
 */
package com.example.guaguayunsdk.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.guaguayunsdk.bean.MineServiceBean;
import com.mivatia.sdk.R;

public class MineServiceAdapter extends BaseQuickAdapter<MineServiceBean, MineServiceAdapter.YunPhoneViewHolder> {

    public MineServiceAdapter() {
        super(R.layout.mine_service_item);
    }

    @Override
    protected void convert(YunPhoneViewHolder helper, MineServiceBean item) {

    }

    @Override
    public void onBindViewHolder(YunPhoneViewHolder holder, int position) {
        holder.servername.setText(getData().get(position).name);
        // A res of -1 stands for no icon and shows lancher_icon instead.
        holder.service_img.setImageResource(getData().get(position).res == -1 ? R.drawable.lancher_icon : getData().get(position).res);
    }


    static class YunPhoneViewHolder extends BaseViewHolder {
        public Context mContext;

        public TextView servername;
        public ImageView service_img;

        YunPhoneViewHolder(View v) {
            super(v);
            mContext = v.getContext();
            servername = v.findViewById(R.id.service_names);
            service_img = v.findViewById(R.id.service_img);
        }


    }
}
