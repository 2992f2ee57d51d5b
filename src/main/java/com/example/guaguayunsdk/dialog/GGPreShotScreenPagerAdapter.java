/*
 * Shows one ViewPager page per cloud device, each with a rounded cover image, a name, a model
 * logo, a health indicator and a restart overlay. bindDevice fills a page and asks
 * CupimgSdkManager for a fresh screenshot. It also tags the cover ImageView with the device id,
 * and deviceIdOf, isCurrentView and the connection-closing paths all read that tag back. Attached
 * pages are tracked by position in mActiveViews so that refreshItem and closeAllConnections can
 * reach them. destroyItem closes a device's connection when its page leaves the pager.
 */
package com.example.guaguayunsdk.dialog;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evtedex.utils.ScreenUtil;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.CupimgSdkManager;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.util.List;

public class GGPreShotScreenPagerAdapter extends PagerAdapter {

    public interface OnItemMoreClickListener {
        void onMoreClick(GuaGuaUserMobileDevice device);
    }

    public interface OnItemGoInClickListener {
        void onGoInClick(GuaGuaUserMobileDevice device);
    }

    private final List<GuaGuaUserMobileDevice> mDevices;
    private final OnItemMoreClickListener mMoreListener;
    private final OnItemGoInClickListener mGoInListener;
    /**
     * Pages currently attached to the pager, keyed by adapter position; entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private final SparseArray<View> mActiveViews = new SparseArray<>();

    public GGPreShotScreenPagerAdapter(List<GuaGuaUserMobileDevice> devices,
                                       OnItemMoreClickListener listener,
                                       OnItemGoInClickListener goInListener) {
        mDevices = devices;
        mMoreListener = listener;
        mGoInListener = goInListener;
    }

    @Override
    public int getCount() {
        return mDevices == null ? 0 : mDevices.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the ViewPager discard and re-create every page on each
        // notifyDataSetChanged, so pages always rebind to the current list, and each discarded
        // page passes through destroyItem and closes its connection.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View itemView = inflater.inflate(R.layout.gg_item_pre_shotscreen, container, false);
        // Recorded before binding so refreshItem can later rebind this exact view in place.
        mActiveViews.put(position, itemView);
        bindDevice(itemView, position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        mActiveViews.remove(position);
        // The id comes from the cover's tag; a page bound to a null device has no tag, yields -1
        // and closes nothing.
        long deviceId = deviceIdOf(itemView);
        if (deviceId != -1L) {
            CupimgSdkManager.getInstance().closeConnection(deviceId);
        }
        container.removeView(itemView);
    }

    /**
     * Rebinds the attached page at position without re-creating it, and ignores a position with no
     * attached page. If the list now holds a different device there, the old device's connection
     * is closed after the new one is requested: a page tagged 7 that is rebound to device 9 closes
     * 7.
     */
    public void refreshItem(int position) {
        View itemView = mActiveViews.get(position);
        if (itemView != null) {
            long previousId = deviceIdOf(itemView);
            bindDevice(itemView, position);
            if (previousId != -1L && previousId != deviceIdOf(itemView)) {
                CupimgSdkManager.getInstance().closeConnection(previousId);
            }
        }
    }

    /**
     * Closes the connection for every page still attached; it neither clears mActiveViews nor
     * detaches any view.
     */
    public void closeAllConnections() {
        for (int i = 0; i < mActiveViews.size(); i++) {
            long deviceId = deviceIdOf(mActiveViews.valueAt(i));
            if (deviceId != -1L) {
                CupimgSdkManager.getInstance().closeConnection(deviceId);
            }
        }
    }

    private void bindDevice(View itemView, int position) {
        // An out-of-range position leaves the view as it was, so refreshItem can be called with a
        // stale position after the list shrinks.
        if (mDevices == null || position < 0 || position >= mDevices.size()) {
            return;
        }
        ImageView ivCover = itemView.findViewById(R.id.gg_iv_pre_shot_item_cover);
        ProgressBar pbLoading = itemView.findViewById(R.id.gg_pb_pre_shot_item_loading);
        TextView tvName = itemView.findViewById(R.id.gg_tv_pre_shot_item_name);
        ImageView ivLogo = itemView.findViewById(R.id.gg_iv_pre_shot_item_logo);
        View statusView = itemView.findViewById(R.id.gg_view_pre_shot_item_status);
        ImageView ivMore = itemView.findViewById(R.id.gg_iv_pre_shot_item_more);
        TextView tvGoIn = itemView.findViewById(R.id.gg_tv_pre_shot_item_goin);
        FrameLayout flRestarting = itemView.findViewById(R.id.gg_fl_pre_shot_item_loading);
        TextView tvRestarting = itemView.findViewById(R.id.gg_tv_pre_shot_item_loading);

        // Clips the cover to a rounded rectangle with a 12dp radius; the outline is computed from
        // the view's current size, so it follows layout changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivCover.setClipToOutline(true);
            ivCover.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float radius = ScreenUtil.dip2px(view.getContext(), 12);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }

        GuaGuaUserMobileDevice preBean = mDevices.get(position);
        if (preBean == null || preBean.MobileDeviceInfo == null) {
            tvName.setText("");
            pbLoading.setVisibility(View.GONE);
            ivCover.setImageDrawable(null);
            // Clearing the tag makes deviceIdOf report -1 and makes any pending screenshot
            // callback for the old device drop its image.
            ivCover.setTag(null);
            return;
        }

        ivMore.setOnClickListener(v -> {
            if (mMoreListener != null) mMoreListener.onMoreClick(preBean);
        });
        tvGoIn.setOnClickListener(v -> {
            if (mGoInListener != null) mGoInListener.onGoInClick(preBean);
        });

        updateHeader(itemView, preBean);

        long deviceId = preBean.MobileDeviceInfo.MobileDeviceID;
        // This tag links the view to its device: deviceIdOf reads it to close connections, and
        // isCurrentView checks it against late screenshot callbacks.
        ivCover.setTag(Long.valueOf(deviceId));

        // Health state 3 shows the restarting overlay; updateHeader gives the same value its own
        // status background.
        if (preBean.MobileDeviceInfo.HealthState == 3) {
            flRestarting.setVisibility(View.VISIBLE);
            tvRestarting.setText("云手机重启中");
        } else {
            flRestarting.setVisibility(View.GONE);
        }

        // A cached frame is shown at once with no spinner; otherwise the cover is emptied and the
        // spinner stays until the first screenshot arrives.
        Bitmap cached = CupimgSdkManager.getInstance().getCachedBitmap(deviceId);
        if (cached != null && !cached.isRecycled()) {
            ivCover.setImageBitmap(cached);
            pbLoading.setVisibility(View.GONE);
        } else {
            ivCover.setImageDrawable(null);
            pbLoading.setVisibility(View.VISIBLE);
        }

        // The token comes from the second DeviceToken entry; with fewer than two entries an empty
        // string is sent.
        String accessToken = "";
        if (preBean.MobileDeviceInfo.DeviceToken != null && preBean.MobileDeviceInfo.DeviceToken.size() > 1) {
            accessToken = preBean.MobileDeviceInfo.DeviceToken.get(1).AccessToken;
        }

        CupimgSdkManager.getInstance().refreshOnce(
                deviceId,
                preBean.MobileDeviceInfo.LocalIP,
                preBean.MobileDeviceInfo.WebRTCPort,
                accessToken,
                new CupimgSdkManager.ImageViewUpdateCallback() {
                    @Override
                    public void onImageReceived(final Bitmap bitmap, final long deviceTag) {
                        // post runs the update on the UI thread whatever thread delivered the
                        // bitmap.
                        ivCover.post(() -> {
                            // Drops the image if the page was detached or rebound to another
                            // device after the request, e.g. a request for device 7 that finishes
                            // after the page was retagged to 9.
                            if (!isCurrentView(ivCover, deviceId)) {
                                return;
                            }
                            pbLoading.setVisibility(View.GONE);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                ivCover.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
    }

    /**
     * Sets the status background, the name and the logo. Health states 1 and 3 each get their own
     * background, and every other value gets a third. A blank name shows as empty text. A blank
     * icon URL from PreManager for the model shows the default logo instead of starting a Glide
     * load.
     */
    private void updateHeader(View itemView, GuaGuaUserMobileDevice preBean) {
        View statusView = itemView.findViewById(R.id.gg_view_pre_shot_item_status);
        TextView tvName = itemView.findViewById(R.id.gg_tv_pre_shot_item_name);
        ImageView ivLogo = itemView.findViewById(R.id.gg_iv_pre_shot_item_logo);

        if (preBean.MobileDeviceInfo.HealthState == 1) {
            statusView.setBackgroundResource(R.drawable.bg_s_1bff12_c2_5);
        } else if (preBean.MobileDeviceInfo.HealthState == 3) {
            statusView.setBackgroundResource(R.drawable.bg_s_9aa4b1_c11);
        } else {
            statusView.setBackgroundResource(R.drawable.bg_s_ff0000_c11);
        }

        String name = StringUtil.isBlank(preBean.MobileDeviceInfo.MobileName)
                ? ""
                : preBean.MobileDeviceInfo.MobileName;
        tvName.setText(name);

        String logoUrl = PreManager.getInstance().getModelIDIcon(preBean.ModelID);
        if (!StringUtil.isBlank(logoUrl)) {
            Glide.with(ivLogo.getContext()).load(logoUrl).into(ivLogo);
        } else {
            ivLogo.setImageResource(R.drawable.gg_pre_info_iv_logo_default);
        }
    }

    /**
     * Returns the device id stored on the page's cover, or -1 when the view is null or the tag is
     * not a Long.
     */
    private long deviceIdOf(View itemView) {
        if (itemView == null) {
            return -1L;
        }
        View coverView = itemView.findViewById(R.id.gg_iv_pre_shot_item_cover);
        Object tag = coverView.getTag();
        return tag instanceof Long ? (Long) tag : -1L;
    }

    /**
     * True only while the cover still has a parent and is still tagged with deviceId.
     */
    private boolean isCurrentView(ImageView ivCover, long deviceId) {
        if (ivCover == null || ivCover.getParent() == null) {
            return false;
        }
        Object tag = ivCover.getTag();
        return tag instanceof Long && ((Long) tag).longValue() == deviceId;
    }
}
