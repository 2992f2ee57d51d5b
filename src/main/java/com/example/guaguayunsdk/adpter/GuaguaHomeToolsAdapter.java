/*
 * Lays out the home tools grid: one banner cell plus one action cell per quick tool, with the grid
 * itself handled by BannerGridAdapter through the four create and bind hooks. The tools list is
 * fixed at construction from GuaguaHomeQuickTools.defaultTools, and each tool is mapped to its
 * icon. The banner cell loads the ad list for its slot when its holder is built. It then shows
 * those ads with a row of indicator dots, or a single placeholder image with no dots when there
 * are none. Tool taps go to OnToolClick and ad taps go to OnAdClick.
 */
package com.example.guaguayunsdk.adpter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.commcon.manager.AdManager;
import com.example.guaguayunsdk.ui.home.GuaguaHomeQuickTools;
import com.mivatia.sdk.R;
import com.lib.base.widget.BannerGridAdapter;
import com.almenia.data.bean.resp.AdInfo;
import com.almenia.data.bean.resp.QuickToolsBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.Collections;
import java.util.List;

public class GuaguaHomeToolsAdapter extends BannerGridAdapter {
    /**
     * Ad slot key passed to AdManager when a banner holder is built.
     */
    private static final int TOOLS_AD_LOCATION = 10;

    public interface OnToolClick {
        void onToolClick(QuickToolsBean tool);
    }

    public interface OnAdClick {
        void onAdClick(AdInfo adInfo);
    }

    private final List<QuickToolsBean> tools;
    private final OnToolClick onToolClick;
    private final OnAdClick onAdClick;

    public GuaguaHomeToolsAdapter(OnToolClick onToolClick, OnAdClick onAdClick) {
        // Taken once and never reloaded; getDataItemCount reports its size and bind reads it by
        // position.
        this.tools = GuaguaHomeQuickTools.defaultTools();
        this.onToolClick = onToolClick;
        this.onAdClick = onAdClick;
    }

    @Override
    protected int getDataItemCount() {
        return tools.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateBannerViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guagua_home_banner, parent, false);
        return new BannerHolder(view, onAdClick);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guagua_home_action, parent, false);
        return new ActionHolder(view);
    }

    @Override
    protected void onBindBannerViewHolder(RecyclerView.ViewHolder holder) {
        // BannerHolder 在创建时已初始化，无需额外绑定操作
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionHolder actionHolder = (ActionHolder) holder;
        // The icon is chosen from the tool's ToolType via GuaguaHomeQuickTools.iconRes.
        QuickToolsBean tool = tools.get(position);
        actionHolder.icon.setImageResource(GuaguaHomeQuickTools.iconRes(tool.ToolType));
        actionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up again at click time through getDataPosition instead of
                // using the bound position. Any result outside the tools range, including a
                // negative one, drops the click.
                int dataPosition = getDataPosition(actionHolder);
                if (dataPosition < 0 || dataPosition >= tools.size()) {
                    return;
                }
                onToolClick.onToolClick(tools.get(dataPosition));
            }
        });
    }

    private static class ActionHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        ActionHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.guagua_home_action_icon);
        }
    }

    private static class BannerHolder extends RecyclerView.ViewHolder {
        /**
         * All setup happens in this constructor, which is why onBindBannerViewHolder does nothing;
         * ads added to AdManager later only appear once a new banner holder is created.
         */
        BannerHolder(View itemView, final OnAdClick onAdClick) {
            super(itemView);
            Banner banner = itemView.findViewById(R.id.guagua_home_banner);
            LinearLayout indicatorContainer = itemView.findViewById(R.id.guagua_home_banner_indicator);
            List<AdInfo> adList = AdManager.getInstance().getAdList(TOOLS_AD_LOCATION);
            // A null list and an empty list both lead to the placeholder path.
            boolean hasAds = adList != null && !adList.isEmpty();
            if (hasAds) {
                HomeAdAdapter adapter = new HomeAdAdapter(adList);
                banner.setAdapter(adapter);
                setupIndicator(banner, indicatorContainer, adList.size());
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The banner passes back the clicked item from adList, so the cast matches
                        // HomeAdAdapter's AdInfo data.
                        onAdClick.onAdClick((AdInfo) data);
                    }
                });
            } else {
                PlaceholderBannerAdapter placeholderAdapter = new PlaceholderBannerAdapter();
                banner.setAdapter(placeholderAdapter);
                indicatorContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Builds one dot per ad and keeps the dots in step with the banner. A count of zero or one
         * hides the row. Sizes are in dp scaled by density; for example, a density of 3.0 gives 18
         * px dots with 3 px side margins.
         */
        private static void setupIndicator(Banner banner, final LinearLayout container, int count) {
            if (container == null) return;
            // Clears dots left from any earlier call before deciding what to show.
            container.removeAllViews();

            if (count <= 1) {
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);

            float density = container.getResources().getDisplayMetrics().density;
            int dotSize = (int) (6 * density);
            int dotMargin = (int) (1 * density);
            for (int i = 0; i < count; i++) {
                View dot = new View(container.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
                lp.setMargins(dotMargin, 0, dotMargin, 0);
                dot.setLayoutParams(lp);
                // The first dot starts highlighted, matching the banner's first page.
                dot.setBackground(dotDrawable(i == 0));
                container.addView(dot);
            }

            banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is repainted on each selection, while a position outside the dot
                    // count leaves all dots unchanged.
                    if (position >= 0 && position < container.getChildCount()) {
                        for (int j = 0; j < container.getChildCount(); j++) {
                            container.getChildAt(j).setBackground(dotDrawable(j == position));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        private static GradientDrawable dotDrawable(boolean selected) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Opaque white for the selected dot and half-transparent white for the rest.
            d.setColor(selected ? 0xFFFFFFFF : 0x7FFFFFFF);
            return d;
        }
    }

    private static class PlaceholderBannerHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PlaceholderBannerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.guagua_home_banner_placeholder_image);
        }
    }

    /**
     * Shows one fixed drawable as the only banner page when there are no ads.
     */
    private static class PlaceholderBannerAdapter extends BannerAdapter<Integer, PlaceholderBannerHolder> {
        PlaceholderBannerAdapter() {
            super(Collections.singletonList(R.drawable.bg_guagua_home_banner_placeholder));
        }

        @Override
        public PlaceholderBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new PlaceholderBannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guagua_home_banner_placeholder, parent, false));
        }

        @Override
        public void onBindView(PlaceholderBannerHolder holder, Integer data, int position, int size) {
            holder.image.setImageResource(data);
        }
    }
}
