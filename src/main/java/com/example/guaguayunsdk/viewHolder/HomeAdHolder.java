/*
 * Caches the row's context and its single ImageView (R.id.ad_img) at construction, so an adapter
 * binding this row can set the image without searching the view tree again.
 */
package com.example.guaguayunsdk.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivatia.sdk.R;

public class HomeAdHolder extends RecyclerView.ViewHolder {
    public Context mContext;
    public ImageView ad_img;
    public HomeAdHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ad_img = itemView.findViewById(R.id.ad_img);
    }
}
