/*
 * Feeds a RecyclerView grid of cloud-phone device cards. Each card shows the device name, a model
 * icon, the remaining rental time, a health indicator and a live screenshot cover, and can be
 * selected in batch mode. setDevices copies the caller's list and rebinds everything.
 * onBindViewHolder resizes every child to the current column count (2, 3 or 4) and then calls
 * loadCupImage, which shows a cached cover and then either reuses a recent screenshot from
 * CupimgSdkManager or asks it for a new one. Selection and the cover cache are both keyed by
 * MobileDeviceID rather than by list position. The attached RecyclerView is remembered so
 * refreshCoverForDevice can reload one visible card, and release closes each listed device's
 * screenshot connection and drops every reference.
 */
package com.example.guaguayunsdk.adpter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evtedex.utils.ScreenUtil;
import com.evtedex.utils.StringUtil;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.CupimgSdkManager;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 瓜瓜云群控设备列表 RecyclerView 适配器
 * <p>
 * 封面截图使用 CupimgSdkManager 单例：
 * - CupimgSdkManager.getInstance().sendMessage(deviceId, localIp, webRtcPort, deviceToken, callback)
 */
public class GGPreDevicesRvAdapter extends RecyclerView.Adapter<GGPreDevicesRvAdapter.DeviceViewHolder> {

    /** 封面截图复用最小间隔：5 秒 */
    private static final long COVER_REFRESH_MIN_INTERVAL = 5_000L;

    /** 网格列数 */
    private int mSpanCount = 2;

    /** 设备列表 */
    private final List<GuaGuaUserMobileDevice> mDevices = new ArrayList<>();

    /** 已选中的设备 ID 集合（用于批量操作模式） */
    private final Set<Long> mSelectedDeviceIds = new HashSet<>();

    /** 设备封面 Bitmap 缓存：deviceId -> Bitmap（release 时释放） */
    private final Map<Long, Bitmap> mCoverBitmapCache = new HashMap<>();

    /** 是否处于批量操作模式 */
    private boolean mBatchMode = false;

    /** 设备点击回调 */
    private OnDeviceClickListener mListener;

    /** 设备更多按钮点击回调 */
    private OnDeviceMoreClickListener mMoreListener;

    /** 设备截屏按钮点击回调 */
    private OnDeviceShotScreenClickListener mShotScreenListener;

    /** 关联的 RecyclerView，用于按位置查找 ViewHolder 刷新封面 */
    private RecyclerView mRecyclerView;

    /**
     * Receives the device captured when its card was bound and the adapter position read at click
     * time. That position can be RecyclerView.NO_POSITION, because the item click handler does not
     * filter it.
     */
    public interface OnDeviceClickListener {
        void onDeviceClick(GuaGuaUserMobileDevice device, int position);
    }

    /**
     * Fired from the card's more button only in normal mode, since batch mode hides that button;
     * the position passed is never RecyclerView.NO_POSITION.
     */
    public interface OnDeviceMoreClickListener {
        void onDeviceMoreClick(GuaGuaUserMobileDevice device, int position);
    }

    /**
     * Fired from the screenshot button. The Bitmap comes from this adapter's own cover cache, so
     * it is null until a cover for that device has been stored there.
     */
    public interface OnDeviceShotScreenClickListener {
        /**
         * 截屏按钮点击回调
         *
         * @param device 设备信息
         * @param position 列表位置
         * @param coverBitmap 设备封面 Bitmap，可能为 null
         */
        void onDeviceShotScreenClick(GuaGuaUserMobileDevice device, int position, Bitmap coverBitmap);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        mListener = listener;
    }

    public void setOnDeviceMoreClickListener(OnDeviceMoreClickListener listener) {
        mMoreListener = listener;
    }

    public void setOnDeviceShotScreenClickListener(OnDeviceShotScreenClickListener listener) {
        mShotScreenListener = listener;
    }

    /**
     * 设置网格列数
     *
     * @param spanCount 列数
     */
    public void setSpanCount(int spanCount) {
        // Only stores the value, so already bound cards keep their old sizes until they are
        // rebound, for example by setDevices or another notifyDataSetChanged. Values other than 2,
        // 3 and 4 match no size case in onBindViewHolder, so views keep whatever layout parameters
        // they already had, and the name margin falls back to 25dp.
        mSpanCount = spanCount;
    }

    /**
     * 设置设备列表
     */
    public void setDevices(List<GuaGuaUserMobileDevice> devices) {
        // The list is copied, so later changes to the caller's list do not reach the adapter, and
        // null yields an empty grid. Selected ids are not cleared, so a device with the same
        // MobileDeviceID stays selected across reloads.
        mDevices.clear();
        if (devices != null) {
            mDevices.addAll(devices);
        }
        notifyDataSetChanged();
    }

    /**
     * 释放所有资源：关闭每个设备的截图连接，清空缓存、选择和回调
     *
     * @see CupimgSdkManager#closeConnection(long)
     */
    public void release() {
        // Connections are closed by MobileDeviceID for each listed device that has device info,
        // and this must happen before the list is cleared below, or there would be nothing left to
        // iterate.
        for (GuaGuaUserMobileDevice device : mDevices) {
            if (device != null && device.MobileDeviceInfo != null) {
                CupimgSdkManager.getInstance().closeConnection(device.MobileDeviceInfo.MobileDeviceID);
            }
        }
        // 释放所有封面 Bitmap 缓存
        mCoverBitmapCache.clear();

        // With the listeners and mRecyclerView nulled, later clicks and refreshCoverForDevice
        // calls do nothing until the adapter is attached again. No notifyDataSetChanged is issued,
        // so an attached grid keeps its current views until the next data change.
        mSelectedDeviceIds.clear();
        mDevices.clear();
        mListener = null;
        mMoreListener = null;
        mShotScreenListener = null;
        mRecyclerView = null;
        MLog.d("CupimgPerf", "瓜瓜群控 Adapter 已释放截图连接和 Bitmap 引用");
    }

    /**
     * 设置批量操作模式
     *
     * @param batchMode 是否为批量操作模式
     */
    public void setBatchMode(boolean batchMode) {
        // Leaving batch mode discards the selection, while entering it keeps any existing one. The
        // full rebind then toggles the check marks, shadows and more buttons on every card.
        mBatchMode = batchMode;
        if (!batchMode) {
            mSelectedDeviceIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前是否为批量操作模式
     */
    public boolean isBatchMode() {
        return mBatchMode;
    }

    /**
     * 判断设备是否可选中
     * <p>
     * 只有正常状态（HealthState == 1）的设备可以选中
     */
    public boolean canSelect(GuaGuaUserMobileDevice device) {
        // A device without MobileDeviceInfo can never be selected. This also guarantees that
        // selectAll and invertSelection only dereference MobileDeviceInfo for devices that have
        // it.
        if (device == null || device.MobileDeviceInfo == null) {
            return false;
        }
        // 只有正常状态的设备可以选中（HealthState == 1）
        return device.MobileDeviceInfo.HealthState == 1;
    }

    /**
     * 切换设备的选中状态
     *
     * @param device 设备
     * @return 切换后的选中状态
     */
    public boolean toggleSelection(GuaGuaUserMobileDevice device) {
        // Does not call notifyDataSetChanged, so the caller must refresh the card to show the new
        // check state. An already selected device can always be deselected, even if its health
        // state has since moved away from 1, while adding one requires canSelect.
        if (device.MobileDeviceInfo == null) {
            return false;
        }
        long deviceId = device.MobileDeviceInfo.MobileDeviceID;
        if (mSelectedDeviceIds.contains(deviceId)) {
            mSelectedDeviceIds.remove(deviceId);
            return false;
        } else if (canSelect(device)) {
            mSelectedDeviceIds.add(deviceId);
            return true;
        }
        return false;
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Rebuilds the selection from scratch, so ids of devices that are no longer in the list or
        // no longer healthy are dropped.
        mSelectedDeviceIds.clear();
        for (GuaGuaUserMobileDevice device : mDevices) {
            if (canSelect(device)) {
                mSelectedDeviceIds.add(device.MobileDeviceInfo.MobileDeviceID);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 反选
     */
    public void invertSelection() {
        // Inverts only among selectable devices: with healthy A (selected), B and C, the result is
        // {B, C}. Selected ids of devices that are unhealthy or no longer listed are dropped
        // rather than kept.
        Set<Long> newSelection = new HashSet<>();
        for (GuaGuaUserMobileDevice device : mDevices) {
            if (canSelect(device)) {
                long deviceId = device.MobileDeviceInfo.MobileDeviceID;
                if (!mSelectedDeviceIds.contains(deviceId)) {
                    newSelection.add(deviceId);
                }
            }
        }
        mSelectedDeviceIds.clear();
        mSelectedDeviceIds.addAll(newSelection);
        notifyDataSetChanged();
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        mSelectedDeviceIds.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取所有选中的设备
     */
    public List<GuaGuaUserMobileDevice> getSelectedDevices() {
        // Returns devices in list order. Ids in the set whose device is not in the current list
        // are skipped, so the result can be shorter than getSelectedCount.
        List<GuaGuaUserMobileDevice> selectedList = new ArrayList<>();
        for (GuaGuaUserMobileDevice device : mDevices) {
            if (device.MobileDeviceInfo != null && mSelectedDeviceIds.contains(device.MobileDeviceInfo.MobileDeviceID)) {
                selectedList.add(device);
            }
        }
        return selectedList;
    }

    /**
     * 获取选中设备数量
     */
    public int getSelectedCount() {
        // Counts the stored ids, which after setDevices can include ids of devices absent from the
        // current list.
        return mSelectedDeviceIds.size();
    }

    /**
     * 判断设备是否被选中
     */
    public boolean isSelected(GuaGuaUserMobileDevice device) {
        // A device with null info always reads as unselected.
        return device.MobileDeviceInfo != null && mSelectedDeviceIds.contains(device.MobileDeviceInfo.MobileDeviceID);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Remembered so that refreshCoverForDevice can look up bound ViewHolders by adapter
        // position.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The reference is cleared only if it is the same view, so detaching from a different
        // RecyclerView leaves the current one in place.
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    /**
     * 刷新指定设备的封面（仅对当前已绑定的 ViewHolder 生效）。
     *
     * @param deviceId 设备 ID
     */
    public void refreshCoverForDevice(long deviceId) {
        // Before attachment, or after release, there is no RecyclerView to search.
        if (mRecyclerView == null) {
            return;
        }
        for (int i = 0; i < mDevices.size(); i++) {
            GuaGuaUserMobileDevice device = mDevices.get(i);
            if (device == null || device.MobileDeviceInfo == null) {
                continue;
            }
            // Only the first card with this id is refreshed, after which the loop ends.
            if (device.MobileDeviceInfo.MobileDeviceID == deviceId) {
                // Returns null for a position that is not currently laid out, so off-screen
                // devices are skipped; they reload their cover on their next bind.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof DeviceViewHolder) {
                    loadCupImage((DeviceViewHolder) holder, device);
                }
                return;
            }
        }
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gg_pre_device, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);

        // Clips the cover to a rounded rectangle with a 4dp radius. setClipToOutline exists from
        // API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.ivCover.setClipToOutline(true);
            holder.ivCover.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Width and height are read each time the outline is requested, so the
                    // rounding follows the size changes applied in onBindViewHolder.
                    float cornerRadius = ScreenUtil.dip2px(view.getContext(), 4f);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // 绑定设备信息
        GuaGuaUserMobileDevice device = mDevices.get(position);

        // 重置子视图尺寸（RecyclerView 会复用 ViewHolder，必须根据当前 spanCount 重新设置）
        FrameLayout.LayoutParams ivMoreLayoutParams = (FrameLayout.LayoutParams)holder.ivMore.getLayoutParams();
        // The casts assume the layout places ivMore, ivLogo and tvPhoneName inside FrameLayouts
        // and ivShotScreen inside a LinearLayout; any other parent type throws ClassCastException.
        FrameLayout.LayoutParams ivLogoLayoutParams = (FrameLayout.LayoutParams)holder.ivLogo.getLayoutParams();
        LinearLayout.LayoutParams ivShotScreenLayoutParams = (LinearLayout.LayoutParams)holder.ivShotScreen.getLayoutParams();
        ViewGroup.LayoutParams itemLayoutParams = holder.itemView.getLayoutParams();

        // 根据当前 spanCount 重新设置子视图尺寸，避免 RecyclerView 复用 ViewHolder 导致的尺寸残留问题
        switch (mSpanCount) {
            // Two columns give a card of 150 by 267 dp, about 1.78 times as tall as it is wide.
            // The three- and four-column cases keep close to that ratio, at 103 by 182 and 77 by
            // 135.
            case 2:
                // 2 列模式：使用较大尺寸
                itemLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 267);
                itemLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 150);

                ivMoreLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 32);
                ivMoreLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 24);
                // 设置 ivMore 的内边距
                holder.ivMore.setPadding(0, ScreenUtil.dip2px(holder.itemView.getContext(), 8),
                    ScreenUtil.dip2px(holder.itemView.getContext(), 8),
                    ScreenUtil.dip2px(holder.itemView.getContext(), 8));

                ivLogoLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 16);
                ivLogoLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 16);

                // setTextSize with a bare float is measured in sp.
                holder.tvPhoneName.setTextSize(11);

                ivShotScreenLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 24);
                ivShotScreenLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 24);
                // 设置 ivShotScreen 的左边距为 8dp
                ivShotScreenLayoutParams.setMargins(ScreenUtil.dip2px(holder.itemView.getContext(), 8), 0, 0, 0);

                holder.tvExpireTime.setTextSize(12);
                break;
            case 3:
                // 三列模式：使用中等尺寸
                itemLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 182);
                itemLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 103);

                ivMoreLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 20);
                ivMoreLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 15);
                // 设置 ivMore 的内边距
                holder.ivMore.setPadding(0, ScreenUtil.dip2px(holder.itemView.getContext(), 4),
                    ScreenUtil.dip2px(holder.itemView.getContext(), 3),
                    ScreenUtil.dip2px(holder.itemView.getContext(), 4));

                ivLogoLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 12);
                ivLogoLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 12);

                holder.tvPhoneName.setTextSize(10);

                ivShotScreenLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 20);
                ivShotScreenLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 20);
                // 设置 ivShotScreen 的左边距为 5dp
                ivShotScreenLayoutParams.setMargins(ScreenUtil.dip2px(holder.itemView.getContext(), 5), 0, 0, 0);

                holder.tvExpireTime.setTextSize(10);
                break;
            case 4:
                // 四列模式：使用较小尺寸
                itemLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 135);
                itemLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 77);

                ivMoreLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 20);
                ivMoreLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 17);
                // 设置 ivMore 的内边距
                holder.ivMore.setPadding(0, ScreenUtil.dip2px(holder.itemView.getContext(), 4),
                    ScreenUtil.dip2px(holder.itemView.getContext(), 5),
                    ScreenUtil.dip2px(holder.itemView.getContext(), 4));

                ivLogoLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 12);
                ivLogoLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 12);

                holder.tvPhoneName.setTextSize(8);

                ivShotScreenLayoutParams.height = ScreenUtil.dip2px(holder.itemView.getContext(), 12);
                ivShotScreenLayoutParams.width = ScreenUtil.dip2px(holder.itemView.getContext(), 12);
                // 设置 ivShotScreen 的左边距为 4dp
                ivShotScreenLayoutParams.setMargins(ScreenUtil.dip2px(holder.itemView.getContext(), 4), 0, 0, 0);

                holder.tvExpireTime.setTextSize(8);
                break;
        }

        // Setting the modified params back triggers a layout request, so a recycled card actually
        // picks up the new sizes.
        holder.itemView.setLayoutParams(itemLayoutParams);
        holder.ivMore.setLayoutParams(ivMoreLayoutParams);
        holder.ivLogo.setLayoutParams(ivLogoLayoutParams);
        holder.ivShotScreen.setLayoutParams(ivShotScreenLayoutParams);

        // 动态调整 tvPhoneName 的 marginStart 以贴近 ivLogo
        FrameLayout.LayoutParams tvPhoneNameLayoutParams = (FrameLayout.LayoutParams)holder.tvPhoneName.getLayoutParams();
        // 2 列模式为 28dp，其余模式为 25dp
        int marginStart = mSpanCount == 2 ? ScreenUtil.dip2px(holder.itemView.getContext(), 28) : ScreenUtil.dip2px(holder.itemView.getContext(), 25);
        tvPhoneNameLayoutParams.setMarginStart(marginStart);
        holder.tvPhoneName.setLayoutParams(tvPhoneNameLayoutParams);

        // Devices without info show the fallback name instead.
        holder.tvPhoneName.setText(device.MobileDeviceInfo != null ? device.MobileDeviceInfo.MobileName : "未知");

        // The icon URL is looked up by ModelID through PreManager, and a blank result shows the
        // bundled default logo. Glide ties the request to the ImageView, so a load started for the
        // holder's previous device is replaced.
        String iconUrl = PreManager.getInstance().getModelIDIcon(device.ModelID);
        if (!StringUtil.isBlank(iconUrl)) {
            Glide.with(holder.itemView.getContext())
                    .load(iconUrl)
                    .into(holder.ivLogo);
        } else {
            holder.ivLogo.setImageResource(R.drawable.gg_pre_info_iv_logo_default);
        }

        //设置剩余时间显示
        MLog.d("剩余秒数："+device.ExpireTime);
        // ExpireTime is treated as seconds. Under one day the text shows hours and minutes in red;
        // for example, 5000 s gives 1 hour and (5000 % 3600) / 60 = 23 minutes.
        if(device.ExpireTime<24*3600){
            //剩余小于1天
            long hours = device.ExpireTime / 3600;
            long minutes = (device.ExpireTime % 3600) / 60;
            holder.tvExpireTime.setText("剩余："+hours+"时"+minutes+"分");
            holder.tvExpireTime.setTextColor(Color.parseColor("#ff2f2f"));
        }else{
            //剩余多天
            long days = device.ExpireTime / (24*3600);
            // From one day up the text shows days and hours. For example, 90000 s gives 1 day and
            // (90000 % 86400) / 3600 = 1 hour, and because 90000 is below 259200 (three days), the
            // text is red.
            long hours = (device.ExpireTime % (24*3600)) / 3600;
            MLog.d("剩余："+days+"天"+hours+"时");
            if(days>0){
                holder.tvExpireTime.setText("剩余："+days+"天"+hours+"时");
            }else{
                holder.tvExpireTime.setText("剩余："+hours+"时");
            }
            // At or above 259200 s the text turns white. A color is set on every bind, so a
            // recycled card never keeps the previous device's color.
            if(device.ExpireTime<24*3600*3){
                //剩余3天以内，红色
                holder.tvExpireTime.setTextColor(Color.parseColor("#ff2f2f"));
            }else{
                //剩余3天以上，白色
                holder.tvExpireTime.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        // 设置健康状态背景色
        if (device.MobileDeviceInfo != null) {
            // HealthState 1 is shown green and 3 gray; 0, 2 and any other value fall through to
            // red.
            switch (device.MobileDeviceInfo.HealthState) {
                case 1:// 正常（绿色）
                    holder.viewHealthState.setBackgroundResource(R.drawable.bg_s_1bff12_c2_5);
                    break;
                case 3:// 重启中（灰色）
                    holder.viewHealthState.setBackgroundResource(R.drawable.bg_s_9aa4b1_c11);
                    break;
                case 2:
                case 0:
                default:// 其他状态（红色）
                    holder.viewHealthState.setBackgroundResource(R.drawable.bg_s_ff0000_c11);
                    break;
            }
        }

        // In batch mode an unselected card shows an empty check icon over a shadow, while a
        // selected card shows the filled check with no shadow. The more button is hidden, so its
        // listener cannot fire.
        if (mBatchMode) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            // 批量编辑模式下显示阴影视图
            holder.viewShadow.setVisibility(View.VISIBLE);
            // 批量编辑模式下隐藏底部更多按钮
            holder.ivMore.setVisibility(View.GONE);
            boolean selected = isSelected(device);
            if (selected) {
                holder.ivCheck.setImageResource(R.drawable.icon_circle_check);
                // 选中时隐藏阴影视图
                holder.viewShadow.setVisibility(View.GONE);
            } else {
                holder.ivCheck.setImageResource(R.drawable.icon_pre_uncheck);
            }
        } else {
            holder.ivCheck.setVisibility(View.GONE);
            // 正常模式下显示更多按钮
            holder.ivMore.setVisibility(View.VISIBLE);
            // 正常模式下隐藏阴影视图
            holder.viewShadow.setVisibility(View.GONE);
        }

        // 根据健康状态控制重启中/故障蒙版
        if (device.MobileDeviceInfo != null) {
            // The overlays follow the same states as the indicator: 3 shows the restart overlay,
            // any value other than 1 shows the fault overlay with the fix link hidden, and 1 hides
            // both.
            int healthState = device.MobileDeviceInfo.HealthState;
            if (healthState == 3) {
                // 重启中：显示加载中蒙版
                holder.flLoading.setVisibility(View.VISIBLE);
                holder.tvLoading.setText("云手机正在重启");
                holder.flError.setVisibility(View.GONE);
            } else if (healthState != 1) {
                // 故障：显示故障蒙版
                holder.flLoading.setVisibility(View.GONE);
                holder.flError.setVisibility(View.VISIBLE);
                holder.tvError.setText(R.string.guagua_home_fault);
                holder.tvFix.setVisibility(View.GONE);
            } else {
                // 正常：均隐藏
                holder.flLoading.setVisibility(View.GONE);
                holder.flError.setVisibility(View.GONE);
            }
        }

        // 每次绑定先清除上次截图，再加载封面
        holder.ivCover.setImageDrawable(null);
        // The cover is cleared first so the previous device's image does not show while the new
        // one loads. Recording the id before calling loadCupImage is what lets a still-pending
        // screenshot callback for a different device notice the rebinding and drop its bitmap.
        holder.mBoundDeviceId = (device != null && device.MobileDeviceInfo != null) ? device.MobileDeviceInfo.MobileDeviceID : -1;
        loadCupImage(holder, device);

        // The lambdas capture the device bound now but read the position at click time, because
        // the holder can move after binding.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDeviceClick(device, holder.getAdapterPosition());
            }
        });

        // 设置更多按钮点击事件
        holder.ivMore.setOnClickListener(v -> {
            // A click that arrives after the item has been removed, but before its view is gone,
            // reports NO_POSITION and is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (mMoreListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mMoreListener.onDeviceMoreClick(device, adapterPosition);
            }
        });

        // 设置截屏按钮点击事件
        holder.ivShotScreen.setOnClickListener(v -> {
            // Passes only this adapter's cache entry, not CupimgSdkManager's cache, so a device
            // whose cover this adapter has never stored gives null.
            int adapterPosition = holder.getAdapterPosition();
            if (mShotScreenListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                // 获取当前封面 Bitmap
                Bitmap coverBitmap = null;
                // 从缓存获取
                if (device != null && device.MobileDeviceInfo != null) {
                    coverBitmap = mCoverBitmapCache.get(device.MobileDeviceInfo.MobileDeviceID);
                }
                mShotScreenListener.onDeviceShotScreenClick(device, adapterPosition, coverBitmap);
            }
        });
    }

    /**
     * 加载设备封面到 ivCover。优先用缓存 Bitmap 立即显示；若缓存过期或无缓存，则请求新截图。
     * 回调时校验 holder 是否仍绑定该设备，避免 RecyclerView 复用时错乱；UI 更新通过 holder.ivCover.post() 投递。
     */
    private void loadCupImage(DeviceViewHolder holder, GuaGuaUserMobileDevice device) {
        // Cards without device info keep the cleared cover and send no request.
        if (device.MobileDeviceInfo == null) {
            return;
        }
        long deviceId = device.MobileDeviceInfo.MobileDeviceID;

        // 1. 先从本地缓存获取 Bitmap 立即显示
        Bitmap cachedBitmap = mCoverBitmapCache.get(deviceId);
        // Step 1 only paints an immediate image; steps 2 and 3 still run, so a cached cover may be
        // replaced moments later. Recycled bitmaps are skipped because drawing one fails.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            holder.ivCover.setImageBitmap(cachedBitmap);
        }

        // 2. 检查是否需要重新请求截图：上次截图在 5 秒内则复用，否则重新请求
        if (CupimgSdkManager.getInstance().isBitmapFresh(deviceId, COVER_REFRESH_MIN_INTERVAL)) {
            // 复用 CupimgSdkManager 中缓存的截图
            Bitmap reuseBitmap = CupimgSdkManager.getInstance().getCachedBitmap(deviceId);
            // The shared bitmap is also stored in the adapter cache, which makes it available to
            // the screenshot button.
            if (reuseBitmap != null && !reuseBitmap.isRecycled()) {
                holder.ivCover.setImageBitmap(reuseBitmap);
                // 更新本地缓存
                mCoverBitmapCache.put(deviceId, reuseBitmap);
            }
            // When isBitmapFresh reports the manager's screenshot as within
            // COVER_REFRESH_MIN_INTERVAL, no request is sent, even if that bitmap is null or
            // recycled. This lets rapid rebinds during scrolling reuse the recent screenshot.
            return;
        }

        // 3. 请求新截图
        String deviceToken = "";
        // The token is taken from the second DeviceToken entry, and only when at least two entries
        // exist; with fewer entries, deviceToken stays at its initial value.
        if (device.MobileDeviceInfo.DeviceToken != null && device.MobileDeviceInfo.DeviceToken.size() > 1) {
            deviceToken = device.MobileDeviceInfo.DeviceToken.get(1).AccessToken;
        }

        // The callback captures holder and deviceId. Because holders are recycled, it checks both
        // the reported id and the holder's current binding before touching the view.
        CupimgSdkManager.getInstance().sendMessage(
                deviceId,
                device.MobileDeviceInfo.LocalIP,
                device.MobileDeviceInfo.WebRTCPort,
                deviceToken,
                new CupimgSdkManager.ImageViewUpdateCallback() {
                    @Override
                    public void onImageReceived(Bitmap bitmap, long receivedDeviceId) {
                        // Results for another device are ignored, even if the manager delivers
                        // them through this callback.
                        if (receivedDeviceId != deviceId) {
                            return;
                        }
                        // 仅当该 holder 仍绑定同一设备时更新 UI，避免 RecyclerView 复用错乱
                        if (holder.mBoundDeviceId != deviceId || holder.ivCover == null) {
                            return;
                        }
                        // The callback does not rely on running on any particular thread: post
                        // runs the update on the view's thread. The binding is checked again
                        // there, because the holder may be rebound between the first check and the
                        // posted run. A late result for a rebound holder is therefore neither
                        // shown nor cached.
                        holder.ivCover.post(() -> {
                            if (holder.mBoundDeviceId == deviceId && holder.ivCover != null && bitmap != null) {
                                holder.ivCover.setImageBitmap(bitmap);
                                // 更新本地 Bitmap 缓存
                                mCoverBitmapCache.put(receivedDeviceId, bitmap);
                            }
                        });
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    /**
     * Holds the card's views, looked up once per inflation, together with the id of the device it
     * currently shows. mBoundDeviceId starts at -1 and is rewritten on every bind.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        View viewShadow;
        View viewHealthState;
        TextView tvPhoneName;
        ImageView ivLogo;
        ImageView ivMore;
        ImageView ivCheck;
        ImageView ivShotScreen;
        TextView tvExpireTime;
        FrameLayout flLoading;
        TextView tvLoading;
        FrameLayout flError;
        ImageView ivError;
        TextView tvError;
        TextView tvFix;
        // 当前绑定的设备 ID，用于异步加载图片回调时校验是否仍绑定该 ViewHolder
        long mBoundDeviceId = -1;

        /**
         * Every field except ivError is dereferenced in onBindViewHolder, so item_gg_pre_device
         * must provide each of those ids.
         */
        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.gg_pre_item_iv_cover);
            viewShadow = itemView.findViewById(R.id.gg_pre_item_view_shadow);
            viewHealthState = itemView.findViewById(R.id.gg_pre_item_view_health_state);
            tvPhoneName = itemView.findViewById(R.id.gg_pre_item_tv_phone_name);
            ivLogo = itemView.findViewById(R.id.gg_pre_item_iv_logo);
            ivMore = itemView.findViewById(R.id.gg_pre_item_iv_more);
            ivCheck = itemView.findViewById(R.id.gg_pre_item_iv_check);
            ivShotScreen = itemView.findViewById(R.id.gg_pre_item_iv_shot_screen);
            tvExpireTime = itemView.findViewById(R.id.gg_pre_item_tv_expire_time);
            flLoading = itemView.findViewById(R.id.gg_pre_item_fl_loading);
            tvLoading = itemView.findViewById(R.id.gg_pre_item_tv_loading);
            flError = itemView.findViewById(R.id.gg_pre_item_fl_error);
            ivError = itemView.findViewById(R.id.gg_pre_item_iv_error);
            tvError = itemView.findViewById(R.id.gg_pre_item_tv_error);
            tvFix = itemView.findViewById(R.id.gg_pre_item_tv_fix);
        }
    }
}
