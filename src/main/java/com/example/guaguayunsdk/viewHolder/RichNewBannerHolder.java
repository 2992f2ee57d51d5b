/*
 * Caches the context and the views of one RecyclerView row: three images, four text views and a
 * top layout. Each is looked up once by id at construction, so an adapter's bind step can fill
 * them directly.
 */
package com.example.guaguayunsdk.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivatia.sdk.R;

public class RichNewBannerHolder extends RecyclerView.ViewHolder {
    public Context mContext;
    public ImageView more_set_img,ivIcon, phoneCupImg;
    public TextView device_name, edit_remake, remake_tv, expire_time;
    public RelativeLayout top_lay;

    public RichNewBannerHolder(@NonNull View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();

        more_set_img = itemView.findViewById(R.id.more_set_img);
        // Field names and layout ids differ here: ivIcon reads R.id.device_name_icon and
        // phoneCupImg reads R.id.cup_img. findViewById returns null for any id missing from the
        // inflated layout.
        ivIcon = itemView.findViewById(R.id.device_name_icon);
        device_name = itemView.findViewById(R.id.device_name);
        expire_time = itemView.findViewById(R.id.expire_time);
        remake_tv = itemView.findViewById(R.id.remake_tv);
        edit_remake = itemView.findViewById(R.id.edit_remake);
        phoneCupImg = itemView.findViewById(R.id.cup_img);
        top_lay = itemView.findViewById(R.id.top_lay);

    }
}
