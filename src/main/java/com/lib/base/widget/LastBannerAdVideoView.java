/*
 * Wraps a parent ViewGroup: inflates its layout into it, links the tag RecyclerView to the
 * MyVideoLayout, and pulls the ad list from AdProvider at construction and again on each refresh.
 * The video page stays hidden until setPageVisible(true) is passed through.
 */
package com.lib.base.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.R;
import com.almenia.data.bean.resp.AdInfo;

import java.util.List;

/**配合 MyVideoLayout
 * <p>
 *     绑定数据 MyVideoLayout 滚动切换  MagicIndicator 的tag
 *     当没有数据的时候，显示无广告占位图，隐藏 MyVideoLayout 和 MagicIndicator
 * </p>
 */
public class LastBannerAdVideoView {
    private RecyclerView mMagicIndicatorTags;
    private MyVideoLayout layoutVideoAds;
    private View ivNoAdVideo;
    private final AdProvider mAdProvider;
    private final ViewGroup mViewGroup;

    public interface AdProvider {
        List<AdInfo> getAdInfos();
    }

    public LastBannerAdVideoView(ViewGroup viewGroup, AdProvider provider) {
        this.mViewGroup = viewGroup;
        this.mAdProvider = provider;
        // initView must run first because initData uses the views it looks up.
        initView();
        initData();
    }

    /**
     * Queries the provider again, so any change to its list since the last call is shown.
     */
    public void refresh() {
        initData();
    }
    private Context getContext() {
        return mViewGroup.getContext();
    }

    private void initView() {
        // With a non-null root the layout is attached to mViewGroup and the root is returned, so
        // the lookups below search the whole parent.
        View view = View.inflate(getContext(), R.layout.view_last_banner_ad, mViewGroup);
        mMagicIndicatorTags = view.findViewById(R.id.recycler_indicator_video_tags);
        layoutVideoAds = view.findViewById(R.id.layout_video_ads);
        ivNoAdVideo = view.findViewById(R.id.iv_no_video_ad);

        layoutVideoAds.bindMagicIndicator(mMagicIndicatorTags);//绑定指示器
        layoutVideoAds.setPageVisible(false);//初始设为不可见，由 setPageVisible 控制
    }

    public void setPageVisible(boolean isVisible) {
        layoutVideoAds.setPageVisible(isVisible);
    }

    private void initData() {
        List<AdInfo> adInfos = mAdProvider.getAdInfos();
        if (adInfos == null || adInfos.isEmpty()) {
            ivNoAdVideo.setVisibility(View.VISIBLE);
            layoutVideoAds.setVisibility(View.GONE);
            mMagicIndicatorTags.setVisibility(View.GONE);
        } else {
            ivNoAdVideo.setVisibility(View.GONE);
            layoutVideoAds.setVisibility(View.VISIBLE);
            mMagicIndicatorTags.setVisibility(View.VISIBLE);
            // Data is passed on only when there is at least one ad; the empty branch changes
            // visibility alone.
            layoutVideoAds.setDatas(adInfos);
        }
    }

}
