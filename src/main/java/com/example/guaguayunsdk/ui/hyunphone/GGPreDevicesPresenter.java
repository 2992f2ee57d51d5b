/*
 * Drives the device list screen. It loads devices for the selected group through the repository,
 * posts them to the view, and then rebuilds the model filter options from the repository's cached
 * devices. A main-thread Handler re-runs the load every 60 s while the page is visible, and a busy
 * flag keeps only one load in flight. Batch restart marks devices as restarting, sends one restart
 * message per device, and reports progress and a final success/failure tally. Setup of the shared
 * managers happens once, the first time a view context is available.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.manager.AdManager;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.cloud.GGDeviceRepository;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.RestartSoketManager;
import com.almenia.data.bean.base.GroupInfo;
import com.almenia.data.bean.resp.DeviceGroupListResponse;
import com.almenia.data.bean.resp.GuaGuaDeviceConnectRespInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.MivaTiaPhoneListResponse;
import com.almenia.data.model.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GGPreDevicesPresenter extends GGPreDevicesContractFragment.Presenter {

    /**
     * 设备列表定时刷新间隔（毫秒）：每 60s 刷新一次
     */
    private static final long DEVICE_REFRESH_INTERVAL_MILLIS = 60_000L;
    private static final String PERF_TAG = "GuaguaHomePerf";


    /** 设备加载 + 60s 定时刷新；setPageVisible(true) 启动，setPageVisible(false) 停止 */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The self-reposting timer task; it is null whenever no timer is scheduled, which lets
     * stopHeart skip work and startHeart replace any old task.
     */
    private Runnable mHeartRunnable;
    private GroupInfo groupInfo;
    private List<GroupInfo> groupInfoList = new ArrayList<>();
    private Disposable mDeviceLoadDisposable;
    /**
     * True from the start of a repository load until its success or failure callback; while it is
     * set, further load requests are dropped rather than queued, so a timer tick during a slow
     * load is skipped.
     */
    private boolean mLoadingDevices = false;
    /**
     * Set once the managers in ensureSdkInitialized have run and never reset, so that setup
     * happens at most once per presenter.
     */
    private boolean mSdkInitialized;
    /**
     * Starts true so initData schedules the timer before the view has reported any visibility
     * change.
     */
    private boolean mPageVisible = true;

    @Override
    public void initData() {
        // The first load happens immediately; the timer fires its first refresh only 60 s later.
        loadDevicesWhenReady();
        if (mPageVisible) {
            startHeart();
        }
    }

    /** 启动 60s 间隔定时刷新（每次刷新后再投递下一次） */
    private void startHeart() {
        // Clearing any old task first keeps a single timer chain even if startHeart is called
        // repeatedly.
        stopHeart();

        if (!mPageVisible || mView == null) {
            return;
        }
        mHeartRunnable = new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    refreshList();
                }
                // 发起刷新后再投递下一次，60s 后再次刷新
                if (mPageVisible && mView != null) {
                    // Re-posting from inside run keeps a 60 s gap between ticks; once the page is
                    // hidden or the view is detached, the chain ends by itself.
                    mMainHandler.postDelayed(this, DEVICE_REFRESH_INTERVAL_MILLIS);
                }
            }
        };
        mMainHandler.postDelayed(mHeartRunnable, DEVICE_REFRESH_INTERVAL_MILLIS);
        MLog.d(PERF_TAG, "启动瓜瓜群控心跳：interval=" + DEVICE_REFRESH_INTERVAL_MILLIS + "ms");
    }

    /** 停止定时刷新 */
    private void stopHeart() {
        if (mHeartRunnable != null) {
            mMainHandler.removeCallbacks(mHeartRunnable);
            mHeartRunnable = null;
            MLog.d(PERF_TAG, "停止瓜瓜群控心跳");
        }
    }

    /** 由 View 调用：页面可见时 true，不可见时 false */
    @Override
    public void setPageVisible(boolean visible) {
        // Repeated calls with the same value are ignored, so the timer is not restarted and its 60
        // s countdown is not reset.
        if (mPageVisible == visible) {
            return;
        }
        mPageVisible = visible;
        if (visible) {
            startHeart();
        } else {
            stopHeart();
        }
        MLog.d(PERF_TAG, "更新瓜瓜群控可见状态：pageVisible=" + mPageVisible);
    }

    @Override
    public void unsubscribe() {
        // 释放资源：停止定时刷新 + 取消设备加载并清空引用与加载标志
        stopHeart();
        // Disposing the pending load and clearing the busy flag here means a later load is not
        // blocked by a request that will never call back.
        if (mDeviceLoadDisposable != null && !mDeviceLoadDisposable.isDisposed()) {
            mDeviceLoadDisposable.dispose();
        }
        mDeviceLoadDisposable = null;
        mLoadingDevices = false;
        super.unsubscribe();
    }

    @Override
    public void refreshList() {
        loadDevicesWhenReady();
    }

    @Override
    public void toChangeName(GuaGuaUserMobileDevice device, String newName) {
        // Needs a device with info and a non-empty name; otherwise nothing is sent and the view
        // gets no callback.
        if (device == null || device.MobileDeviceInfo == null || TextUtils.isEmpty(newName)) {
            return;
        }
        mHttpTask.startTask(HttpManager.getInstance().ChangeName(device, newName),
            new Consumer<MivaTiaPhoneListResponse>() {
                @Override
                public void accept(MivaTiaPhoneListResponse response) throws Exception {
                    // The local object is renamed only after the server call succeeds, so the view
                    // redraws the same instance with the new name.
                    device.MobileDeviceInfo.MobileName = newName;
                    if (mView != null) {
                        mView.onChangeNameSuccess(device);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (mView == null) return;
                    // The failure toast is posted to the main thread and only while a view is
                    // attached.
                    mMainHandler.post(() -> ToastUtils.showShort("修改名称失败"));
                }
            });
    }

    // ---------- 刷新设备 ----------

    private void ensureSdkInitialized() {
        if (mSdkInitialized) {
            return;
        }
        // Setup needs the view's context; if the view is detached or returns no context, setup is
        // skipped and retried on the next load, while the load itself still proceeds.
        Context context = null;
        if (mView != null) {
            context = mView.getFragmentContext();
        }
        if (context == null) {
            return;
        }

        // Elapsed time is measured around the four manager inits only for the performance log.
        long start = SystemClock.elapsedRealtime();
        PreManager.getInstance().init();
        UserManager.getInstance().init(context.getApplicationContext());
        AdManager.getInstance().init();
        AppDataColletManager.getInstance().init();
        mSdkInitialized = true;
        MLog.d(PERF_TAG, "瓜瓜群控 SDK 初始化完成：耗时=" + (SystemClock.elapsedRealtime() - start) + "ms");
    }

    private void loadDevicesWhenReady() {
        ensureSdkInitialized();
        loadDevices();
    }

    private void loadDevices() {
        if (mLoadingDevices) {
            return;
        }
        mLoadingDevices = true;
        // With no group selected, group ID 0 is requested.
        mDeviceLoadDisposable = GGDeviceRepository.getInstance().loadGroupDevices(
            groupInfo == null ? 0L : groupInfo.ID,
            new GGDeviceRepository.GGDeviceLoadCallback() {
                @Override
                public void onSuccess(List<GuaGuaUserMobileDevice> devices) {
                    // Both callbacks clear the flag and the handle before anything else, so a
                    // detached view still leaves the presenter ready for the next load.
                    mLoadingDevices = false;
                    mDeviceLoadDisposable = null;
                    if (mView != null) {
                        mView.setDeviceList(devices);
                    }
                    // Filter options are rebuilt after each successful load because they are read
                    // from the repository's cached devices, not from the list passed in here.
                    loadGroupList();
                }

                @Override
                public void onFailure(String message) {
                    mLoadingDevices = false;
                    mDeviceLoadDisposable = null;
                    if (mView == null) return;
                    mMainHandler.post(() -> ToastUtils.showShort("刷新失败"));
                }
            });
    }

    // ---------- 批量重启云机 ----------

    @Override
    public void batchRestart(List<GuaGuaUserMobileDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            ToastUtils.showShort("请先选择设备");
            return;
        }
        // Counters are one-element arrays so the anonymous callbacks can increment them; total is
        // the number of results needed before completion is reported.
        final int total = devices.size();
        final int[] successCount = {0};
        final int[] failCount = {0};

        // 先将所有设备设为重启中
        for (GuaGuaUserMobileDevice device : devices) {
            // Devices without info are skipped here but still count toward total and still reach
            // the send loop below.
            if (device != null && device.MobileDeviceInfo != null) {
                // State 3 is the same value that markDeviceRestarting sets. Both the object in the
                // list and the repository state are changed.
                device.MobileDeviceInfo.HealthState = 3;
                GGDeviceRepository.getInstance().markDeviceRestarting(
                    device.MobileDeviceInfo.MobileDeviceID);
            }
        }
        // The view is told about all the devices at once, before any restart message goes out.
        if (mView != null) {
            mView.onBatchRestartStarted(devices);
        }

        for (int i = 0; i < devices.size(); i++) {
            GuaGuaUserMobileDevice device = devices.get(i);
            final int current = i + 1;
            final String deviceName = device.MobileDeviceInfo != null ?
                device.MobileDeviceInfo.MobileName : "未知";
            // Progress is posted rather than called directly, so the view receives it on the main
            // thread; current is 1-based, e.g. the third of five devices reports (3, 5, name).
            mMainHandler.post(() -> {
                if (mView != null) {
                    mView.onBatchRestartProgress(current, total, deviceName);
                }
            });
            try {
                String xtoken = "";
                // The second DeviceToken entry supplies the access token; with fewer than two
                // entries xtoken stays empty.
                if (device.MobileDeviceInfo != null && device.MobileDeviceInfo.DeviceToken != null
                    && device.MobileDeviceInfo.DeviceToken.size() > 1) {
                    xtoken = device.MobileDeviceInfo.DeviceToken.get(1).AccessToken;
                }
                // For a device without info this call throws, and the catch below counts it as a
                // failure so the tally can still reach total.
                RestartSoketManager.getInstance().sendMessage(
                    device.MobileDeviceInfo.MobileDeviceID,
                    device.MobileDeviceInfo.LocalIP,
                    device.MobileDeviceInfo.WebRTCPort,
                    xtoken,
                    new RestartSoketManager.RestartCallback() {
                        @Override
                        public void RestartCallback(String code) {
                            // Each outcome bumps its own counter and rechecks, so whichever result
                            // brings the sum to total triggers the finish report.
                            successCount[0]++;
                            checkBatchFinish(successCount[0], failCount[0], total);
                        }

                        @Override
                        public void RestartFail() {
                            failCount[0]++;
                            checkBatchFinish(successCount[0], failCount[0], total);
                        }
                    }
                );
            } catch (Exception e) {
                e.printStackTrace();
                failCount[0]++;
                checkBatchFinish(successCount[0], failCount[0], total);
            }
        }
    }

    @Override
    public void markDeviceRestarting(long deviceId) {
        // Only the first cached device with a matching ID is changed, and the view receives it as
        // a one-element list through the same started callback that batch restart uses.
        List<GuaGuaUserMobileDevice> marked = new ArrayList<>();
        List<GuaGuaUserMobileDevice> cachedDevices =
            GGDeviceRepository.getInstance().getCachedDevices();
        if (cachedDevices != null) {
            for (GuaGuaUserMobileDevice device : cachedDevices) {
                if (device != null && device.MobileDeviceInfo != null
                    && device.MobileDeviceInfo.MobileDeviceID == deviceId) {
                    device.MobileDeviceInfo.HealthState = 3;
                    marked.add(device);
                    break;
                }
            }
        }
        // The error log covers both cases: no cached device matched, or the view is detached.
        if (!marked.isEmpty() && mView != null) {
            mView.onBatchRestartStarted(marked);
        } else {
            MLog.e("连接排查", "markDeviceRestarting 未找到设备或视图不可用：deviceId=" + deviceId);
        }
    }

    private void checkBatchFinish(int success, int fail, int total) {
        // Completion is reached when successes plus failures reach total; e.g. with total 3 and
        // results success, fail, success, onBatchRestartFinish(2, 1) is posted on the third
        // result.
        if (success + fail >= total) {
            mMainHandler.post(() -> {
                if (mView != null) {
                    mView.onBatchRestartFinish(success, fail);
                }
            });
        }
    }

    @Override
    public void loadGroupList() {
        List<GuaGuaUserMobileDevice> cached =
            GGDeviceRepository.getInstance().getCachedDevices();
        // 去重机型
        java.util.Set<String> modelSet = new java.util.LinkedHashSet<>();
        // The LinkedHashSet keeps first-seen order, so cached models A, B, A give options [全部云手机,
        // A, B]; null or empty names are skipped.
        if (cached != null) {
            for (GuaGuaUserMobileDevice d : cached) {
                if (d.ModelName != null && !d.ModelName.isEmpty()) {
                    modelSet.add(d.ModelName);
                }
            }
        }
        java.util.List<String> items = new java.util.ArrayList<>();
        items.add("全部云手机");
        items.addAll(modelSet);
        if (mView != null) {
            // The selection is reset to index 0, the all-devices entry, every time.
            mView.setGroupList(items, 0);
        }
    }

    @Override
    public void toGetDeviceGroupList() {
        // The view is used without a null check here, so it must be attached when this is called.
        mView.showWait();
        mHttpTask.startTask(HttpManager.getInstance().getDeviceGroupList(),
                new Consumer<DeviceGroupListResponse>() {
                    @Override
                    public void accept(DeviceGroupListResponse response) throws Exception {
                        mView.dismissWait();
                        // A null response or null group list leaves the stored list unchanged and
                        // shows nothing, though the wait indicator is still dismissed.
                        if (response != null && response.GroupDatas != null) {
                            groupInfoList.clear();
                            groupInfoList.addAll(response.GroupDatas);
                            // The total device count is the sum of each group's DeviceCount, e.g.
                            // groups of 3 and 5 give 8; the current selection is passed so the
                            // view can mark it.
                            int count = 0;
                            for (GroupInfo group: groupInfoList){
                                count=count+group.DeviceCount;
                            }
                            mView.showDeviceGroupList(groupInfoList, count, groupInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure only dismisses the wait indicator; no message is shown.
                        mView.dismissWait();
                    }
                });
    }


    @Override
    public String getGropNmme() {
        // Returns the selected group's name, or an empty string before any group is set.
        return groupInfo != null ? groupInfo.Name : "";

    }

    @Override
    public void frashList() {
        loadDevicesWhenReady();
    }

    @Override
    public void toConnectPhone(GuaGuaUserMobileDevice info) {
        // The request uses the order ID and the device info's ID, so info and its MobileDeviceInfo
        // must be non-null.
        if (mHttpTask != null) {
            mHttpTask.startTask(HttpManager.getInstance().toConnectPhone(info.DeviceOrderID,
                            info.MobileDeviceInfo.MobileDeviceID),
                    new Consumer<GuaGuaDeviceConnectRespInfo>() {
                        @Override
                        public void accept(GuaGuaDeviceConnectRespInfo response) throws Exception {
                            if (response != null && response.MobileDeviceInfo != null) {
                                // The order ID and the device ID returned by the server are
                                // recorded before the view opens the phone.
                                AppDataColletManager.getInstance().setId(info.DeviceOrderID, response.MobileDeviceInfo.MobileDeviceID);
                                mView.toEnterPhone(info);
                            } else {
                                ToastUtils.showLong("设备为空请稍后再试");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Connection errors are only logged, and the user sees no message.
                            MLog.d("进入云机接口异常" + throwable.getMessage());
                        }
                    });
        }
    }

    @Override
    public void setGroup(GroupInfo groupInfo) {
        // Only stores the group; the list is not reloaded until the next refresh call.
        this.groupInfo = groupInfo;
    }
}
