/*
 * Binds each authorization bean to a list row showing the device order id, the authorization type,
 * the status and one time line. Mixing in LoadMoreModule enables BaseQuickAdapter's load-more
 * support for the paged list.
 */
package com.example.guaguayunsdk.ui.mine;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtedex.utils.DateUtil;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.AuthorizationListBean;

import java.text.SimpleDateFormat;

public class MimeAcManagerRvAdapter extends BaseQuickAdapter<AuthorizationListBean, BaseViewHolder> implements LoadMoreModule {

    public MimeAcManagerRvAdapter() {
        // Every row is inflated from activity_mime_ac_manager_item.
        super(R.layout.activity_mime_ac_manager_item);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AuthorizationListBean item) {
        ///item.State  1 未使用 2 已使用 3 已取消 4 已过期
        baseViewHolder.setText(R.id.tv_mime_ac_manager_item_orderid,baseViewHolder.itemView.getContext().getResources().getString(R.string.device_)+"ID："
                +item.DeviceOrderID);
        // Type 1 shows the code-authorization label, and every other value shows the user-code
        // label. The detail screen instead leaves unknown types unlabelled.
        baseViewHolder.setText(R.id.tv_mime_ac_manager_item_authorization_type,baseViewHolder.itemView.getContext().getResources().getString(R.string.ac_type)+"："
                +(item.AuthorizationType==1?baseViewHolder.itemView.getContext().getResources().getString(R.string.code_authorization):baseViewHolder.itemView.getContext().getResources().getString(R.string.user_code_authorization)));

        // The time line first gets the expiry, converted from seconds to milliseconds with 1000L.
        TextView tvStatus=baseViewHolder.getView(R.id.tv_mime_ac_manager_item_status);

        //授权码截止时间
        baseViewHolder.setText(R.id.tv_mime_ac_manager_item_time,baseViewHolder.itemView.getContext().getResources().getString(R.string.ac_code_endtime)+"："+DateUtil.getStringDate(item.ExpirateTime*1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));

       // States 1 to 4 each get a "status: value" label. Any other value leaves the text from
       // whatever bean this recycled row last showed.
       if(item.State==1){
           tvStatus.setText(baseViewHolder.itemView.getContext().getResources().getString(R.string._status)+"："
                   +baseViewHolder.itemView.getContext().getString(R.string.un_use));
        }else if(item.State==2){
           tvStatus.setText(baseViewHolder.itemView.getContext().getResources().getString(R.string._status)+"："
                   +baseViewHolder.itemView.getContext().getString(R.string.has_use));
        }else if(item.State==3){
           tvStatus.setText(baseViewHolder.itemView.getContext().getResources().getString(R.string._status)+"："
                   +baseViewHolder.itemView.getContext().getString(R.string.has_cancel));
        }else if(item.State==4){
           tvStatus.setText(baseViewHolder.itemView.getContext().getResources().getString(R.string._status)+"："
                   +baseViewHolder.itemView.getContext().getString(R.string.has_timeout));

       }
       // Cancelled rows overwrite the expiry line with the cancel time, so the same field shows
       // the expiry for states 1, 2 and 4 and the cancel time for state 3.
       if(item.State==3){//取消授权码时间
           baseViewHolder.setText(R.id.tv_mime_ac_manager_item_time,baseViewHolder.itemView.getContext().getResources().getString(R.string.ac_cancel_time)+"："
                   +DateUtil.getStringDate(item.CancelTime*1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));

       }

    }
}
