/*
 * Shows ad images in a banner: each page inflates home_ad_list into a HomeAdHolder, and on bind
 * loads the ad's AdUrl into the holder's image through GlideManager using the holder's context.
 * Clicks are not handled here; the Banner's own listener receives the AdInfo of the clicked page.
 */
package com.example.guaguayunsdk.adpter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evtedex.commcon.glide.GlideManager;
import com.example.guaguayunsdk.viewHolder.HomeAdHolder;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.AdInfo;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeAdAdapter extends BannerAdapter<AdInfo, HomeAdHolder> {
    public HomeAdAdapter(List<AdInfo> datas) {
        super(datas);
    }

    @Override
    public HomeAdHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeAdHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ad_list, parent, false)
        );
    }

    @Override
    public void onBindView(HomeAdHolder holder, AdInfo data, int position, int size) {
        GlideManager.getImageLoad().loadImage(holder.mContext, holder.ad_img, data.AdUrl);
    }
}
