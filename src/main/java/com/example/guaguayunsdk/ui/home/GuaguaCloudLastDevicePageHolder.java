/*
 * Holds the final page of the device pager, which shows ads instead of a device. Two banners are
 * filled from AdManager's lists for two ad locations, and a video view pulls the list for a third
 * location through a supplier. The constructor wires both banners to the optional AdClickCallback.
 * bind() sets the refresh and open actions and reloads the banners and the video from AdManager
 * each time. setPageVisible only forwards visibility to the video view.
 */
package com.example.guaguayunsdk.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.commcon.manager.AdManager;
import com.example.guaguayunsdk.adpter.HomeAdAdapter;
import com.mivatia.sdk.R;
import com.lib.base.widget.LastBannerAdVideoView;
import com.almenia.data.bean.resp.AdInfo;
import com.youth.banner.Banner;

import java.util.List;

public class GuaguaCloudLastDevicePageHolder extends RecyclerView.ViewHolder {

    /**
     * Keys passed to AdManager.getAdList, one per ad view.
     */
    private static final int TITLE_AD_LOCATION = 7;
    private static final int HERO_AD_LOCATION = 8;
    private static final int EMPTY_AD_LOCATION = 9;
    private final ImageView refresh;
    private final TextView open;
    private final Banner<AdInfo, HomeAdAdapter> titleBanner;
    private final HomeAdAdapter titleAdapter;
    private final Banner<AdInfo, HomeAdAdapter> heroBanner;
    private final HomeAdAdapter heroAdapter;
    private final LastBannerAdVideoView adVideoView;

    public GuaguaCloudLastDevicePageHolder(@NonNull View itemView , AdClickCallback adClickCallback) {
        super(itemView);
        refresh = itemView.findViewById(R.id.guagua_empty_refresh);
        open = itemView.findViewById(R.id.guagua_empty_open);
        titleBanner = itemView.findViewById(R.id.guagua_empty_title);
        titleAdapter = new HomeAdAdapter(null);
        heroBanner = itemView.findViewById(R.id.guagua_empty_hero_banner);
        heroAdapter = new HomeAdAdapter(null);
        ViewGroup adVideoContainer = itemView.findViewById(R.id.guagua_empty_ad_video);
        // A lambda is passed instead of a list, so the video view reads the current ad list
        // whenever it refreshes.
        adVideoView = new LastBannerAdVideoView(adVideoContainer, () -> AdManager.getInstance().getAdList(EMPTY_AD_LOCATION));
        titleBanner.setAdapter(titleAdapter);
        // Both banners report the tapped AdInfo to the same callback; with a null callback, taps
        // do nothing.
        titleBanner.setOnBannerListener((data, position) -> {
            if(adClickCallback != null){
                adClickCallback.onAdClick(data);
            }
        });
        heroBanner.setAdapter(heroAdapter);
        heroBanner.setOnBannerListener((data, position) -> {
            if(adClickCallback != null){
                adClickCallback.onAdClick(data);
            }
        });
    }

    /**
     * Either runnable may be null, and a tap on that button is then ignored.
     */
    public void bind(Runnable refreshRunnable, Runnable openRunnable) {
        refresh.setOnClickListener(v -> {
            if (refreshRunnable != null) {
                refreshRunnable.run();
            }
        });
        open.setOnClickListener(v -> {
            if (openRunnable != null) {
                openRunnable.run();
            }
        });
        refreshTitleBanner();
        refreshHeroBanner();
        adVideoView.refresh();
    }

    public void setPageVisible(boolean visible) {
        adVideoView.setPageVisible(visible);
    }

    private void refreshTitleBanner() {
        List<AdInfo> adList = AdManager.getInstance().getAdList(TITLE_AD_LOCATION);
        // A null or empty list sets the banner to GONE, so it takes no layout space.
        if (adList == null || adList.isEmpty()) {
            titleBanner.setBackground(null);
            titleBanner.setVisibility(View.GONE);
            return;
        }
        titleBanner.setBackground(null);
        titleBanner.setVisibility(View.VISIBLE);
        titleAdapter.setDatas(adList);
    }

    private void refreshHeroBanner() {
        List<AdInfo> adList = AdManager.getInstance().getAdList(HERO_AD_LOCATION);
        if (adList == null || adList.isEmpty()) {
            heroBanner.setVisibility(View.GONE);
            return;
        }
        heroBanner.setVisibility(View.VISIBLE);
        heroAdapter.setDatas(adList);
    }

    /**
     * 广告点击
     */
    public interface AdClickCallback {
        void onAdClick(AdInfo adInfo);
    }
}
