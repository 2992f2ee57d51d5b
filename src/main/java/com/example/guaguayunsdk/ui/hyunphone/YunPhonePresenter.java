/*
 * Loads the user's rented cloud phones, either all of them or one group. Each result is written to
 * the shared UserManager list and then handed to the view. startHandle schedules a main-thread
 * Handler loop that calls frashList every 60 seconds while a view is attached, and unsubscribe
 * cancels it. setGroup only records the filter, so it takes effect on the next frashList. connect
 * and changeName each send one request through mHttpTask and report back to the view.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ToastUtils;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.utils.log.MLog;
import com.almenia.data.bean.base.GroupInfo;
import com.almenia.data.bean.resp.GuaGuaDeviceConnectRespInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.MivaTiaPhoneListResponse;
import com.almenia.data.model.UserManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 租用模式云手机首页：加载（分组）云机列表并每 60s 刷新一次，改名、连接云机。
 */
public class YunPhonePresenter extends YunPhoneContractFragment.Presenter {

    /** 列表定时刷新间隔（毫秒） */
    private static final long REFRESH_INTERVAL_MILLIS = 60_000L;

    /**
     * Bound to the main looper, so the refresh runnable and the frashList call it makes always run
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one refresh loop exists at a time: startHandle replaces it and unsubscribe clears it.
     */
    private Runnable mRefreshRunnable;
    /**
     * null means all devices. frashList reads it on every call, so changing it does not start a
     * load by itself.
     */
    private GroupInfo groupInfo;
    /**
     * Set only by unfiltered loads and by initdata's cache. A group load leaves it at the last
     * total.
     */
    private int allDeviceCount;

    @Override
    public void initdata() {
        // 首页已拉取过列表时先展示缓存，否则等首页加载完成后的 RefreshMainDevice
        List<GuaGuaUserMobileDevice> cached = UserManager.getInstance().getUserMobileDeviceList();
        // With no cache nothing is shown, and the count stays 0 until a later load.
        if (cached != null) {
            allDeviceCount = cached.size();
            mView.setSuccessdata(cached);
        }
    }

    @Override
    public void startHandle() {
        // Cancels an earlier loop, so calling startHandle twice does not double the refresh rate.
        if (mRefreshRunnable != null) {
            mHandler.removeCallbacks(mRefreshRunnable);
        }
        mRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Once mView is null the runnable does not re-post itself, which ends the loop.
                if (mView != null) {
                    frashList();
                    mHandler.postDelayed(this, REFRESH_INTERVAL_MILLIS);
                }
            }
        };
        // The first automatic refresh runs 60 s after this call, not immediately.
        mHandler.postDelayed(mRefreshRunnable, REFRESH_INTERVAL_MILLIS);
    }

    @Override
    public void frashList() {
        // Captured before the request, so the callback updates allDeviceCount only if this request
        // was for all devices. This holds even if setGroup changes the group before the response
        // arrives.
        final boolean all = groupInfo == null;
        Observable<MivaTiaPhoneListResponse> observable = all
                ? HttpManager.getInstance().getAllYunPhoneListPre()
                : HttpManager.getInstance().getGroupPhoneList(groupInfo.ID);
        mHttpTask.startTask(observable, new Consumer<MivaTiaPhoneListResponse>() {
            @Override
            public void accept(MivaTiaPhoneListResponse response) throws Exception {
                // A null response or null UserPhones becomes an empty list, so UserManager and the
                // view never receive null from here.
                List<GuaGuaUserMobileDevice> list = response != null && response.UserPhones != null
                        ? response.UserPhones : new ArrayList<GuaGuaUserMobileDevice>();
                if (all) {
                    allDeviceCount = list.size();
                }
                // 页面按下标从 UserManager 取背景，所以列表先写回
                UserManager.getInstance().setUserMobileDeviceList(list);
                if (mView != null) {
                    mView.setSuccessdata(list);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // On failure only the wait dialog is dismissed; the list in UserManager and on
                // screen stays as it was.
                if (mView != null) {
                    mView.dismissWait();
                }
            }
        });
    }

    @Override
    public void setGroup(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public int getAllDeviceCount() {
        return allDeviceCount;
    }

    @Override
    public void connect(final long deviceOrderID, long mobileDeviceID) {
        mHttpTask.startTask(HttpManager.getInstance().toConnectPhone(deviceOrderID, mobileDeviceID),
                new Consumer<GuaGuaDeviceConnectRespInfo>() {
                    @Override
                    public void accept(GuaGuaDeviceConnectRespInfo response) throws Exception {
                        if (response != null && response.MobileDeviceInfo != null) {
                            // Records the order ID and the device ID returned by the server before
                            // the view enters the device.
                            AppDataColletManager.getInstance().setId(deviceOrderID, response.MobileDeviceInfo.MobileDeviceID);
                            mView.interYunDevice(response.MobileDeviceInfo);
                        } else {
                            ToastUtils.showLong("设备为空请稍后再试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the view gets no callback.
                        MLog.d("进入云机接口异常" + throwable.getMessage());
                    }
                });
    }

    @Override
    public void changeName(final GuaGuaUserMobileDevice device, final String name, final int pos) {
        mHttpTask.startTask(HttpManager.getInstance().ChangeName(device, name),
                new Consumer<MivaTiaPhoneListResponse>() {
                    @Override
                    public void accept(MivaTiaPhoneListResponse response) throws Exception {
                        // Renames the passed object first, so the view gets the new name even if a
                        // refresh has since replaced that object in the cached list.
                        device.MobileDeviceInfo.MobileName = name;
                        // 改名期间列表可能已重新加载：当前列表里的同一台云机也改名
                        List<GuaGuaUserMobileDevice> list = UserManager.getInstance().getUserMobileDeviceList();
                        if (list != null) {
                            for (GuaGuaUserMobileDevice d : list) {
                                // Matches by MobileDeviceID rather than by reference, because a
                                // refresh may have replaced the objects. Every entry with that ID
                                // gets the new name.
                                if (d.MobileDeviceInfo.MobileDeviceID == device.MobileDeviceInfo.MobileDeviceID) {
                                    d.MobileDeviceInfo.MobileName = name;
                                }
                            }
                        }
                        mView.onDeviceRenamed(name, pos, device);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showShort("修改名称失败");
                    }
                });
    }

    @Override
    public void unsubscribe() {
        // Removes the pending refresh and drops the runnable, so a later startHandle starts a
        // fresh loop.
        if (mRefreshRunnable != null) {
            mHandler.removeCallbacks(mRefreshRunnable);
            mRefreshRunnable = null;
        }
        super.unsubscribe();
    }
}
