/*
 * Caches the last loaded cloud-phone list for one group, sorted by a type and direction kept in
 * SharedPreferences, and overlays temporary HealthState marks held in two maps keyed by device ID.
 * Marks are written onto the cache when set and again after each load, and a delayed main-thread
 * task removes them and posts an EventBus event. Starting a new load disposes any load still
 * running.
 */
package com.example.guaguayunsdk.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evtedex.api.api.HttpManager;
import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.dialog.GGPreDeviceSortPopup;
import com.lib.base.application.BaseApplication;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.MivaTiaPhoneListResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 群控模式云机数据：按分组加载（同一时间只有一个请求）、缓存、按保存的排序配置排序，
 * 以及本地状态蒙版（如重启中），到期后发出 GuaguaLocalDeviceStateExpired。全部在主线程使用。
 */
public class GGDeviceRepository {

    /**
     * Keys in the shared preferences file holding the sort direction and type chosen in the sort
     * popup.
     */
    private static final String SP_SORT_DIRECTION = "sp_gg_pre_sort_direction";
    private static final String SP_SORT_TYPE = "sp_gg_pre_sort_type";
    /** 重启中蒙版保留时长，与批量重启一致 */
    private static final long RESTART_STATE_MILLIS = 10_000L;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile GGDeviceRepository instance;

    /**
     * Replaced wholesale on each successful load; getCachedDevices hands out this same list, not a
     * copy.
     */
    private final List<GuaGuaUserMobileDevice> mDevices = new ArrayList<>();
    /** 设备ID -> 本地状态 / 到期时间(elapsedRealtime) */
    private final Map<Long, Integer> mStates = new HashMap<>();
    /**
     * The stored end time doubles as a token: an expiry task clears the entry only if it still
     * holds the end time that task was created with.
     */
    private final Map<Long, Long> mStateEnds = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a load is in flight; both callbacks set it back to null so a later call does
     * not dispose a finished request.
     */
    private Disposable mLoadDisposable;

    public interface GGDeviceLoadCallback {
        void onSuccess(List<GuaGuaUserMobileDevice> devices);

        void onFailure(String message);
    }

    public static GGDeviceRepository getInstance() {
        if (instance == null) {
            synchronized (GGDeviceRepository.class) {
                if (instance == null) {
                    instance = new GGDeviceRepository();
                }
            }
        }
        return instance;
    }

    /**
     * groupId 0（未选分组）按接口约定换成 -1 全部
     */
    public Disposable loadGroupDevices(long groupId, final GGDeviceLoadCallback callback) {
        // Disposing the older request drops its callbacks, so a slow response for a previous group
        // cannot overwrite the cache or reach its callback after a newer load starts.
        if (mLoadDisposable != null && !mLoadDisposable.isDisposed()) {
            mLoadDisposable.dispose();
        }
        mLoadDisposable = HttpManager.getInstance().getGroupPhoneList(groupId == 0 ? -1 : groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MivaTiaPhoneListResponse>() {
                    @Override
                    public void accept(MivaTiaPhoneListResponse response) throws Exception {
                        mLoadDisposable = null;
                        // A null response or UserPhones is treated as an empty list.
                        List<GuaGuaUserMobileDevice> list = sortDevices(response != null && response.UserPhones != null
                                ? response.UserPhones : new ArrayList<GuaGuaUserMobileDevice>());
                        mDevices.clear();
                        mDevices.addAll(list);
                        // Server data carries its own HealthState, so local marks are reapplied
                        // after every load or they would vanish before they expire.
                        applyStates();
                        // The caller gets its own list, but the device objects inside are the
                        // cached ones.
                        callback.onSuccess(new ArrayList<>(mDevices));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLoadDisposable = null;
                        callback.onFailure(throwable.getMessage());
                    }
                });
        return mLoadDisposable;
    }

    public List<GuaGuaUserMobileDevice> getCachedDevices() {
        return mDevices;
    }

    /**
     * 给设备加本地状态，durationMs 内重新加载的列表也保持该状态，到期后通知界面
     */
    public void markDeviceState(final long mobileDeviceId, int state, long durationMs) {
        // elapsedRealtime ignores wall-clock changes, so the end time stays valid.
        final long end = SystemClock.elapsedRealtime() + durationMs;
        mStates.put(mobileDeviceId, state);
        mStateEnds.put(mobileDeviceId, end);
        applyStates();
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 期间再次标记的以新的到期时间为准
                Long current = mStateEnds.get(mobileDeviceId);
                // Example: marked at T for 10000 ms, then again at T+4000; the first task runs at
                // T+10000, finds T+14000 stored and returns, leaving the second task to clear at
                // T+14000.
                if (current == null || current != end) {
                    return;
                }
                mStates.remove(mobileDeviceId);
                mStateEnds.remove(mobileDeviceId);
                // Cached devices keep the marked HealthState after this; the event lets listeners
                // reload to get the server's value.
                EventBus.getDefault().post(new Event.GuaguaLocalDeviceStateExpired(mobileDeviceId));
            }
        }, durationMs);
    }

    public void markDeviceRestarting(long mobileDeviceId) {
        markDeviceState(mobileDeviceId, 3, RESTART_STATE_MILLIS);
    }

    /**
     * Only marked devices change; null devices or null MobileDeviceInfo are skipped.
     */
    private void applyStates() {
        for (GuaGuaUserMobileDevice device : mDevices) {
            if (device != null && device.MobileDeviceInfo != null) {
                Integer state = mStates.get(device.MobileDeviceInfo.MobileDeviceID);
                if (state != null) {
                    device.MobileDeviceInfo.HealthState = state;
                }
            }
        }
    }

    // ---------- 排序配置 ----------

    public static int getSortDirection() {
        return SharedPreUtil.getInt(BaseApplication.context(), SP_SORT_DIRECTION, GGPreDeviceSortPopup.SORT_ASC);
    }

    /** 0 = 未选择，保持接口顺序 */
    public static int getSortType() {
        return SharedPreUtil.getInt(BaseApplication.context(), SP_SORT_TYPE, 0);
    }

    public static void saveSortConfig(int direction, int type) {
        SharedPreUtil.put(BaseApplication.context(), SP_SORT_DIRECTION, direction);
        SharedPreUtil.put(BaseApplication.context(), SP_SORT_TYPE, type);
    }

    /**
     * 按保存的配置返回排序后的新列表（原列表不变）
     */
    public static List<GuaGuaUserMobileDevice> sortDevices(List<GuaGuaUserMobileDevice> deviceList) {
        if (deviceList == null) {
            return null;
        }
        List<GuaGuaUserMobileDevice> result = new ArrayList<>(deviceList);
        final int type = getSortType();
        // Type 0 or any unknown value returns the copy in server order.
        if (type != GGPreDeviceSortPopup.SORT_TYPE_FINISH_TIME && type != GGPreDeviceSortPopup.SORT_TYPE_NAME
                && type != GGPreDeviceSortPopup.SORT_TYPE_CREATE_TIME) {
            return result;
        }
        // Any saved direction other than SORT_DESC sorts ascending.
        final boolean desc = getSortDirection() == GGPreDeviceSortPopup.SORT_DESC;
        Collections.sort(result, new Comparator<GuaGuaUserMobileDevice>() {
            @Override
            public int compare(GuaGuaUserMobileDevice a, GuaGuaUserMobileDevice b) {
                int r;
                if (type == GGPreDeviceSortPopup.SORT_TYPE_FINISH_TIME) {
                    r = Long.compare(a.ExpireTime, b.ExpireTime);
                } else if (type == GGPreDeviceSortPopup.SORT_TYPE_NAME) {
                    // String.compareTo orders by UTF-16 code units, so it is case-sensitive and
                    // "Z" comes before "a"; Collections.sort is stable, so equal keys keep server
                    // order.
                    r = name(a).compareTo(name(b));
                } else {
                    r = Long.compare(createTime(a), createTime(b));
                }
                return desc ? -r : r;
            }
        });
        return result;
    }

    private static String name(GuaGuaUserMobileDevice d) {
        // A missing info object or name sorts as "", ahead of every name in ascending order.
        return d.MobileDeviceInfo == null || d.MobileDeviceInfo.MobileName == null ? "" : d.MobileDeviceInfo.MobileName;
    }

    private static long createTime(GuaGuaUserMobileDevice d) {
        // Devices without MobileDeviceInfo sort as created at time 0.
        return d.MobileDeviceInfo == null ? 0 : d.MobileDeviceInfo.CreateTime;
    }
}
