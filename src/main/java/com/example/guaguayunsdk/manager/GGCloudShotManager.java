/*
 * Keeps the device currently being operated and obtains screenshots of it through
 * CupimgSdkManager, either as the cached bitmap for its MobileDeviceID or by requesting one fresh
 * capture that arrives through a callback. All instance methods synchronize on the singleton, so
 * setting, reading and clearing the current device and starting a request do not interleave.
 * Without a current device or its MobileDeviceInfo, getLatestBitmap returns null and
 * getCloudShotAsync reports null at once.
 */
package com.example.guaguayunsdk.manager;

import android.graphics.Bitmap;

import com.example.guaguayunsdk.soket.CupimgSdkManager;
import com.almenia.data.bean.resp.GuaGuaMobileDevice;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

/**
 * 管理当前设备的截屏，统一返回bitmap
 */
public class GGCloudShotManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile GGCloudShotManager sInstance;
    private GuaGuaUserMobileDevice mCurrentDevice; // 当前操作的设备

    public static GGCloudShotManager getInstance() {
        if (sInstance == null) {
            synchronized (GGCloudShotManager.class) {
                if (sInstance == null) {
                    sInstance = new GGCloudShotManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void setCurrentDevice(GuaGuaUserMobileDevice device) {
        mCurrentDevice = device;
    }

    /**
     * 获取当前操作的设备
     * @return GuaGuaUserMobileDevice 设备
     */
    public synchronized GuaGuaUserMobileDevice getCurrentDevice() {
        return mCurrentDevice;
    }

    /**
     * 获取当前设备缓存的最新 Bitmap
     * @return Bitmap 或 null
     */
    public synchronized Bitmap getLatestBitmap() {
        if (mCurrentDevice != null && mCurrentDevice.MobileDeviceInfo != null) {
            long deviceId = mCurrentDevice.MobileDeviceInfo.MobileDeviceID;
            return CupimgSdkManager.getInstance().getCachedBitmap(deviceId);
        }
        return null;
    }

    /**
     * 异步获取截图回调
     * @param callback 回调
     */
    public synchronized void getCloudShotAsync(CloudShotCallback callback) {
        if (callback == null) {
            return;
        }
        if (mCurrentDevice == null || mCurrentDevice.MobileDeviceInfo == null) {
            callback.onBitmap(null); // 异常时返回null
            return;
        }


        GuaGuaMobileDevice deviceInfo = mCurrentDevice.MobileDeviceInfo;
        long deviceId = deviceInfo.MobileDeviceID;
        // The access token comes from the second DeviceToken entry; with a null list or fewer than
        // two entries an empty string is sent instead.
        String deviceToken = (deviceInfo.DeviceToken != null && deviceInfo.DeviceToken.size() > 1) ? deviceInfo.DeviceToken.get(1).AccessToken : "";

        CupimgSdkManager.getInstance().refreshOnce(deviceId, deviceInfo.LocalIP, deviceInfo.WebRTCPort, deviceToken, new CupimgSdkManager.ImageViewUpdateCallback() {
            @Override
            public void onImageReceived(Bitmap bitmap, long mobileDeviceID) {
                // The bitmap is forwarded unchanged, so callers must handle null.
                callback.onBitmap(bitmap); // 返回Bitmap，可能为null
            }


        });
    }



    /**
     * 清理当前设备缓存（切换设备或关闭页面时调用）
     */
    public synchronized void clear() {
        // Only the device reference is dropped; bitmaps cached inside CupimgSdkManager are left as
        // they are.
        mCurrentDevice = null;
    }

    public interface CloudShotCallback {
        void onBitmap(Bitmap bitmap);
    }


}
