/*
 * Binds one cloud device page in a RecyclerView. The constructor finds the child views once,
 * installs the quick-tools adapter and wires the message-list click. bind() then fills the
 * DeviceCardView from a GuaGuaUserMobileDevice each time the holder is reused. Remaining lifetime
 * in seconds (ExpireTime) drives the expiry date text, the day or hour label, the gauge angle, the
 * red warning colours and the renew tip, and all of these switch at the same three-day threshold.
 * HealthState picks the status label, the overlay and what a preview tap does. Dismissed renew
 * tips are kept in a static set keyed by order id, so they stay closed across rebinding.
 */
package com.example.guaguayunsdk.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.adpter.GuaGuaCloudDevicePageAdapter;
import com.example.guaguayunsdk.adpter.GuaguaHomeToolsAdapter;
import com.example.guaguayunsdk.adpter.IBannerCallback;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.lib.base.widget.BannerGridRecyclerView;
import com.lib.base.widget.DeviceCardView;
import com.almenia.data.bean.resp.AdInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.QuickToolsBean;
import com.almenia.data.bean.soket.WebViewReqInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class GuaguaCloudDevicePageHolder extends RecyclerView.ViewHolder {

    //正在运行
    private static final int HEALTH_STATE_RUNNING = 1;
    //重启中
    private static final int HEALTH_STATE_RESTARTING = 3;
    /**
     * Second-based units, because ExpireTime is compared and divided in seconds throughout this
     * class.
     */
    private static final long MINUTE_SECONDS = 60L;
    private static final long HOUR_SECONDS = 60L * 60L;
    private static final long DAY_SECONDS = 24L * 60L * 60L;
    /**
     * Three days in seconds. An ExpireTime below this, for example 200000 s (about 2.3 days),
     * turns the date text and the gauge red and allows the renew tip.
     */
    private static final long EXPIRING_SOON_SECONDS = 3L * DAY_SECONDS;

    private final DeviceCardView deviceCard;
    private final ImageView background;
    private final ImageView preview;
    private final ImageView enter;
    private final ImageView more;
    /**
     * Order ids whose renew tip the user closed. The field is static, so every holder shares it
     * and it outlives recycling; bindRenewTip checks it on each bind.
     */
    private static final Set<Long> CLOSED_RENEW_TIP_SET = new HashSet<>();
    private final View enterBlank;
    /**
     * Red is used for both the text and the gauge once fewer than three days remain; the other
     * colours apply otherwise.
     */
    private static final int EXPIRING_COLOR = Color.parseColor("#ff0000");
    private static final int NORMAL_EXPIRE_TEXT_COLOR = Color.parseColor("#66343434");
    private static final int GAUGE_START_COLOR = Color.parseColor("#FFC400");
    private static final int GAUGE_END_COLOR = Color.parseColor("#FF5E00");
    public GuaguaCloudDevicePageHolder(@NonNull View itemView,
                                       int defaultBackgroundResId,
                                       GuaGuaCloudDevicePageAdapter.OnHomeToolClick onHomeToolClick,
                                       GuaGuaCloudDevicePageAdapter.OnPreview onPreview,
                                       GuaGuaCloudDevicePageAdapter.OnRenew onRenew) {
        super(itemView);
        deviceCard = itemView.findViewById(R.id.top_lay);
        background = itemView.findViewById(R.id.cup_img);
        preview = itemView.findViewById(R.id.iv_device_preview);
        enter = itemView.findViewById(R.id.enter_yunphone);
        more = itemView.findViewById(R.id.more_set_img);
        enterBlank = itemView.findViewById(R.id.fl_enter_blank);
        BannerGridRecyclerView guaguaHomeTools = itemView.findViewById(R.id.guagua_home_tools);
        // Tool taps forward only the tool type to the page adapter's callback, while ad taps are
        // opened here by openAdInternal.
        guaguaHomeTools.setAdapter(new GuaguaHomeToolsAdapter(new GuaguaHomeToolsAdapter.OnToolClick() {
            @Override
            public void onToolClick(QuickToolsBean bean) {
                if (onHomeToolClick != null) {
                    onHomeToolClick.onHomeToolClick(bean.ToolType);
                }
            }
        }, new GuaguaHomeToolsAdapter.OnAdClick() {
            @Override
            public void onAdClick(AdInfo info) {
                if(onHomeToolClick == null){
                    return;
                }

                openAdInternal(info);
            }
        }));
        View messageList = itemView.findViewById(R.id.fl_yun_phone_rich_banner_list_item_search);
        messageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageList();
            }
        });
    }

    /**
     * 打开站内信页面
     */
    private void openMessageList() {
        // Fetches the page URL stored under a fixed key; a blank value means nothing is opened.
        String appOpenPageUrl = PreManager.getInstance().getAppOpenPageUrl(6002L);
        if (StringUtil.isBlank(appOpenPageUrl)) {
            return;
        }
        WebViewReqInfo webViewInfo = new WebViewReqInfo();
        // The helper is told whether the URL already contains '?', and its result is appended
        // directly to the URL.
        String s = webViewInfo.mapJsonForWeb(appOpenPageUrl.contains("?"));
        WebViewActivity.toActivity(itemView.getContext(), appOpenPageUrl + s, "站内信");
    }

    /**
     * 打开广告的内部函数
     * @param info 广告
     */
    private void openAdInternal(AdInfo info){
        if(info == null){
            return;
        }
        if(StringUtil.isBlank(info.JumpUrl)){
            return;
        }
        // JumpType 1 hands the link to whichever app handles ACTION_VIEW, type 2 opens it in the
        // in-app WebViewActivity, and any other type does nothing.
        if(info.JumpType == 1){
            // startActivity throws if no app can handle the URI; the catch turns that, or a
            // malformed link, into a short toast instead of a crash.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri linkUri = Uri.parse(info.JumpUrl);
                intent.setData(linkUri);
                itemView.getContext().startActivity(intent);
            }catch (Exception e){
                ToastUtils.showShort("链接异常");
                e.printStackTrace();
            }
        }else if(info.JumpType == 2){
            WebViewActivity.toActivity(itemView.getContext(), info.JumpUrl, info.JumpTitle);
        }

    }

    /**
     * Runs on every bind and rebind. All listeners are replaced here, so a recycled holder acts on
     * the current device and position, not the previous one.
     */
    public void bind(GuaGuaUserMobileDevice device, int position, IBannerCallback callback, GuaGuaCloudDevicePageAdapter.OnPreview onPreview, GuaGuaCloudDevicePageAdapter.OnRenew onRenew) {
        bindItemBackground(device.ModelID);

        deviceCard.setModelIcon(PreManager.getInstance().getModelIDIcon(device.ModelID));
        deviceCard.setDeviceName(device.MobileDeviceInfo.MobileName);
        deviceCard.setExpireTime(formatExpireTime(device.ExpireTime));
        deviceCard.setExpireTimeColor(device.ExpireTime < EXPIRING_SOON_SECONDS ? EXPIRING_COLOR : NORMAL_EXPIRE_TEXT_COLOR);
        deviceCard.setRemainingTime(formatRemainingTime(device.ExpireTime));
        //设置仪表盘进度
        int progress = 360;
        // The gauge angle is time left over the total term, scaled to 360, and the gauge shows
        // full when there is no total. Example: ExpireTime 43200 of ExpireTotal 86400 gives 360 *
        // 43200 / 86400 = 180. The product is computed in long before the int cast.
        if (device.ExpireTotal > 0) {
            progress = (int) (360 * device.ExpireTime / device.ExpireTotal);
        }
        deviceCard.setGaugeProgress(progress);
        if (device.ExpireTime < EXPIRING_SOON_SECONDS) {
            deviceCard.setGaugeColors(EXPIRING_COLOR, EXPIRING_COLOR);
        } else {
            deviceCard.setGaugeColors(GAUGE_START_COLOR, GAUGE_END_COLOR);
        }
        deviceCard.setOptionalContentVisible(false);
        deviceCard.setRenewAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRenew != null) {
                    onRenew.onRenew(device);
                }
            }
        });

        bindRenewTip(device);
        bindDeviceStatus(device.MobileDeviceInfo.HealthState);

        deviceCard.setOnNameClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.edit(device, position);
                }
            }
        });
        preview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // HealthState is read at tap time from the bound device: restarting shows a busy
                // toast, running opens the preview, and any other state shows the fault toast.
                if (device.MobileDeviceInfo.HealthState == HEALTH_STATE_RESTARTING) {
                    ToastUtils.showShort(R.string.guagua_home_device_operating);
                } else if (device.MobileDeviceInfo.HealthState == HEALTH_STATE_RUNNING) {
                    if (onPreview != null) {
                        onPreview.onPreview(device);
                    }
                } else {
                    ToastUtils.showShort(R.string.guagua_home_fault_contact_service);
                }
            }
        });
        // One listener serves both the enter icon and the blank area beside it.
        OnClickListener interYun = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.interYun(device);
                }
            }
        };
        enter.setOnClickListener(interYun);
        enterBlank.setOnClickListener(interYun);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.moreClick(device, position);
                }
            }
        });
    }

    /**
     * Clearing Glide's request first stops a load started for a previous device from landing in
     * this recycled view. Emptying the image means a model without a background URL shows nothing.
     */
    private void bindItemBackground(long modelId) {
        Glide.with(itemView).clear(background);
        background.setImageDrawable(null);
        String backImg = PreManager.getInstance().getModelIDBackIcon(modelId);
        if (!StringUtil.isBlank(backImg)) {
            Glide.with(itemView).load(backImg).centerCrop().into(background);
        }
    }

    private void bindRenewTip(GuaGuaUserMobileDevice device) {
        long deviceOrderId = device.DeviceOrderID;
        boolean expireSoon = device.ExpireTime < EXPIRING_SOON_SECONDS;
        boolean closed = CLOSED_RENEW_TIP_SET.contains(deviceOrderId);
        // The tip shows only when fewer than three days remain and the user has not closed it for
        // this order.
        boolean showRenewTip = expireSoon && !closed;

        if (!showRenewTip) {
            deviceCard.setRenewTip(null, null);
            return;
        }

        // Whole hours left, rounded down, are inserted into the tip string; 100000 s gives 27.
        long leftHours = device.ExpireTime / HOUR_SECONDS;
        String tip = itemView.getContext().getString(R.string.guagua_home_renew_tip, leftHours);
        deviceCard.setRenewTip(tip, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the order id keeps the tip hidden on later binds, and the next call
                // hides it right away.
                CLOSED_RENEW_TIP_SET.add(deviceOrderId);
                deviceCard.setRenewTip(null, null);
            }
        });
    }

    private void bindDeviceStatus(int healthState) {
        int statusText;
        int statusBg;
        // Three outcomes: restarting, running, and every other value treated as a fault. The same
        // split chooses the overlay below.
        if (healthState == HEALTH_STATE_RESTARTING) {
            statusText = R.string.restarting;
            statusBg = R.drawable.bg_s_9aa4b1_c11;
        } else if (healthState == HEALTH_STATE_RUNNING) {
            statusText = R.string.guagua_home_running;
            statusBg = R.drawable.bg_s_1bff12_c2_5;
        } else {
            statusText = R.string.guagua_home_fault;
            statusBg = R.drawable.bg_s_ff0000_c11;
        }

        deviceCard.setStatus(itemView.getContext().getString(statusText), statusBg);

        if (healthState == HEALTH_STATE_RESTARTING) {
            deviceCard.showLoadingOverlay(itemView.getContext().getString(R.string.guagua_home_device_restart_loading_text), R.drawable.icon_pre_restart);
        } else if (healthState == HEALTH_STATE_RUNNING) {
            deviceCard.hideStateOverlays();
        } else {
            deviceCard.showErrorOverlay(itemView.getContext().getString(R.string.guagua_home_fault_overlay), R.drawable.icon_common_top_error);
        }
    }

    /**
     * Turns seconds remaining into an absolute local date measured from the current clock; for
     * example, 90000 s becomes now plus 25 hours. Negative values are clamped to zero, so an
     * expired device shows the current time.
     */
    private String formatExpireTime(long remainingSeconds) {
        long expireTime = System.currentTimeMillis() + Math.max(remainingSeconds, 0L) * 1000L;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        return formatter.format(new Date(expireTime)) + itemView.getContext().getString(com.lib.base.R.string.device_card_expire);
    }

    /**
     * A day or more shows whole days, with the number at 18dp and the unit at 14dp, so 259200 s
     * gives "3" plus the day text. Above an hour it shows whole hours, so 7200 s gives "2h".
     * Anything else shows "<1h".
     */
    private CharSequence formatRemainingTime(long remainingSeconds) {
        if (remainingSeconds >= DAY_SECONDS) {
            String dayText = String.valueOf(remainingSeconds / DAY_SECONDS);
            String dayBase = itemView.getContext().getString(R.string.day_);
            SpannableStringBuilder builder = new SpannableStringBuilder(dayText + dayBase);
            builder.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(18.0f)), 0, dayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14.0f)), dayText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
        if (remainingSeconds > HOUR_SECONDS) {
            return remainingSeconds / HOUR_SECONDS + "h";
        }
        return "<1h";
    }
}
