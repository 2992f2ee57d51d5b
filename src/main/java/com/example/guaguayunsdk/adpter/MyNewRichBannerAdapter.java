/*
 * Fills a banner of cloud phone pages, one per device, each showing name, remaining time, remark
 * text, a model icon and a screenshot fetched through CupimgSdkManager. Clicks on the edit, more
 * and screenshot views are forwarded to an IBannerCallback held through a weak reference. The
 * listener must therefore be kept alive elsewhere for clicks to arrive. Each bind asks
 * CupimgSdkManager for an image, and the callback shows it only for the matching device, then
 * closes that device's connection.
 */
package com.example.guaguayunsdk.adpter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtedex.commcon.glide.GlideManager;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.CupimgSdkManager;
import com.example.guaguayunsdk.viewHolder.RichNewBannerHolder;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.youth.banner.adapter.BannerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyNewRichBannerAdapter extends BannerAdapter<GuaGuaUserMobileDevice, RichNewBannerHolder> {

    private WeakReference<IBannerCallback> mListenerRef;

    public void setLisener(IBannerCallback lisener) {
        mListenerRef = new WeakReference<>(lisener);
    }

    public MyNewRichBannerAdapter(List<GuaGuaUserMobileDevice> mDatas) {
        super(mDatas);
    }


    @Override
    public RichNewBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new RichNewBannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yunphone_list_item, parent, false));
    }

    /**
     * 刷新指定位置的数据
     */
    public void updateItemAt(int position, GuaGuaUserMobileDevice data) {
        // Positions outside the data are ignored; a valid position replaces the item and rebinds
        // only that page.
        if (position >= 0 && position < mDatas.size()) {
            mDatas.set(position, data);
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindView(RichNewBannerHolder holder, GuaGuaUserMobileDevice itemBean, final int position, int pagerSize) {
        holder.device_name.setText(itemBean.MobileDeviceInfo.MobileName);
        // ExpireTime is taken as a number of seconds and shown through formatSeconds.
        holder.expire_time.setText(formatSeconds(itemBean.ExpireTime));

        holder.remake_tv.setText(itemBean.MobileDeviceInfo.MobileName);

        // The icon address is looked up by ModelID, and icon_vip is passed as the fallback image.
        GlideManager.getImageLoad().loadImage(holder.mContext,holder.ivIcon, PreManager.getInstance().getModelIDIcon(itemBean.ModelID), R.drawable.icon_vip);

        holder.edit_remake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IBannerCallback iBannerCallback = mListenerRef.get();
                if (iBannerCallback != null) {
                    iBannerCallback.edit(itemBean, position);
                }
            }
        });

        holder.top_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.more_set_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IBannerCallback iBannerCallback = mListenerRef.get();
                if (iBannerCallback != null) {
                    iBannerCallback.moreClick(itemBean, position);
                }

            }
        });

        holder.phoneCupImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IBannerCallback iBannerCallback = mListenerRef.get();
                if (iBannerCallback != null) {
                    iBannerCallback.interYun(itemBean);
                }
            }
        });
        // Only the second DeviceToken entry's AccessToken is used, and only when the list has more
        // than one entry; otherwise an empty token is sent.
        String deviceToken = "";
        if (itemBean.MobileDeviceInfo.DeviceToken != null && itemBean.MobileDeviceInfo.DeviceToken.size() > 1) {
            deviceToken = itemBean.MobileDeviceInfo.DeviceToken.get(1).AccessToken;
        }
        CupimgSdkManager.getInstance().sendMessage(itemBean.MobileDeviceInfo.MobileDeviceID, itemBean.MobileDeviceInfo.LocalIP, itemBean.MobileDeviceInfo.WebRTCPort, deviceToken, new CupimgSdkManager.ImageViewUpdateCallback() {
            @Override
            public void onImageReceived(final Bitmap bitmap, long id) {
                // Images carrying another device id are ignored. A matching image is set through
                // post, which runs the update on the view's UI thread, and the connection for this
                // device is closed right after.
                if (id == itemBean.MobileDeviceInfo.MobileDeviceID) {
                    // 当接收到图片数据时，更新对应的 ImageView
                    holder.phoneCupImg.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.phoneCupImg.setImageBitmap(bitmap);
                            CupimgSdkManager.getInstance().closeConnection(itemBean.MobileDeviceInfo.MobileDeviceID);

                        }
                    });
                }
            }
        });
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, padding the time fields to two digits.
     * For example, 90061 gives 1天 01:01:01: one full day leaves 3661, which is 1 hour, and the
     * remaining 61 is 1 minute and 1 second.
     */
    public static String formatSeconds(long seconds) {
        long days = seconds / (24 * 60 * 60);
        long hours = (seconds % (24 * 60 * 60)) / 3600;
        long minutes = (seconds % 3600) / 60;
        long remainingSeconds = seconds % 60;

        return days + "天 " + (hours < 10 ? "0" : "") + hours + ":" +
                (minutes < 10 ? "0" : "") + minutes + ":" +
                (remainingSeconds < 10 ? "0" + remainingSeconds : remainingSeconds + "");
    }

}
