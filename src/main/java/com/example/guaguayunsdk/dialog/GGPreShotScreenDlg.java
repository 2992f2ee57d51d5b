/*
 * Dialog that previews cloud devices' screens in a ViewPager, one page per device, with arrow
 * buttons to step between pages and a timer that refreshes the visible page every 10 seconds. The
 * dialog and GGPreShotScreenPagerAdapter share one device list, so updateDeviceList rewrites that
 * list in place and notifies the adapter. mCurrentIndex and mCurrentDeviceId follow the selected
 * page through the page-change listener. The refresh loop starts in onStart and is removed in
 * dismiss, which also calls the adapter's closeAllConnections. More and go-in taps from the
 * adapter are forwarded to listeners set by the caller.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.mivatia.sdk.R;
import com.lib.base.widget.dialog.ImmersionDialog;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.util.List;

/**
 * 云机截屏预览弹窗，可左右切换云机
 */
public class GGPreShotScreenDlg extends ImmersionDialog {

    private Context context;

    /**
     * 自动刷新当前页的间隔（毫秒）
     */
    private static final long PREVIEW_REFRESH_INTERVAL_MILLIS = 10_000L;

    private FrameLayout flRoot;
    private ViewPager vpContent;
    private ImageView ivLeft;
    private ImageView ivRight;

    /**
     * The adapter receives this same reference, so updateDeviceList mutates the list rather than
     * replacing it.
     */
    private final List<GuaGuaUserMobileDevice> mDevices;
    private int mCurrentIndex;
    /**
     * ID of the device on the current page, or -1 when none is known; set on page selection and
     * list updates, reset in dismiss.
     */
    private long mCurrentDeviceId = -1L;
    private GGPreShotScreenPagerAdapter mAdapter;

    private final Handler mRefreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the dialog is hidden the loop stops rescheduling itself; onStart starts it
            // again.
            if (!isShowing()) {
                return;
            }
            if (mAdapter != null && mDevices != null
                    && mCurrentIndex >= 0 && mCurrentIndex < mDevices.size()) {
                mAdapter.refreshItem(mCurrentIndex);
            }
            // Reschedules even when the index was out of range, so refreshing resumes after a
            // later list update.
            mRefreshHandler.postDelayed(this, PREVIEW_REFRESH_INTERVAL_MILLIS);
        }
    };

    public interface OnMoreClickListener {
        void onMoreClick(GuaGuaUserMobileDevice device);
    }

    private OnMoreClickListener mMoreListener;

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mMoreListener = listener;
    }

    public interface OnGoInClickListener {
        void onGoInClick(GuaGuaUserMobileDevice device);
    }

    private OnGoInClickListener mGoInListener;

    public void setOnGoInClickListener(OnGoInClickListener listener) {
        mGoInListener = listener;
    }

    public GGPreShotScreenDlg(Context context, List<GuaGuaUserMobileDevice> devices, int currentIndex) {
        super(context);
        this.context = context;
        this.mDevices = devices;
        this.mCurrentIndex = currentIndex;
    }

    /**
     * 用最新云机列表替换数据并刷新页面，当前索引越界时移到最后一台。
     */
    public void updateDeviceList(List<GuaGuaUserMobileDevice> newDevices) {
        // A null or empty update is ignored, so this method never leaves the pager with no pages.
        if (newDevices == null || newDevices.isEmpty() || mDevices == null) {
            return;
        }
        // If the caller passes the list already held, clearing it would empty both source and
        // target, so the copy is skipped and only the adapter is notified.
        if (newDevices != mDevices) {
            mDevices.clear();
            mDevices.addAll(newDevices);
        }
        // Clamps to the last page: index 5 with 3 devices becomes 2.
        if (mCurrentIndex >= mDevices.size()) {
            mCurrentIndex = Math.max(0, mDevices.size() - 1);
        }
        // Without an adapter or pager yet, only the list and index change, and the pager is
        // positioned from the index later.
        if (mAdapter != null && vpContent != null) {
            mAdapter.notifyDataSetChanged();
            vpContent.setCurrentItem(mCurrentIndex, false);
            mCurrentDeviceId = deviceIdAt(mCurrentIndex);
        }
    }

    /**
     * 立即刷新当前展示的云机。
     */
    public void refreshCurrentDevice() {
        // Refreshes once, outside the 10-second cycle, without rescheduling the timer.
        if (mAdapter != null && mCurrentIndex >= 0 && mCurrentIndex < mDevices.size()) {
            mAdapter.refreshItem(mCurrentIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // With no devices the index stays as given and the pager is not positioned.
        if (mDevices == null || mDevices.isEmpty()) {
            return;
        }
        // Clamps the constructor's index into range: -1 becomes 0, and 7 with 4 devices becomes 3.
        if (mCurrentIndex < 0) {
            mCurrentIndex = 0;
        }
        if (mCurrentIndex >= mDevices.size()) {
            mCurrentIndex = mDevices.size() - 1;
        }
        // Runs after super.onCreate, since vpContent must be bound for this call; passing false
        // jumps straight to the page without scrolling.
        vpContent.setCurrentItem(mCurrentIndex, false);
        mCurrentDeviceId = deviceIdAt(mCurrentIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing first prevents a second chain of refreshes if onStart runs again while one is
        // pending.
        mRefreshHandler.removeCallbacks(mRefreshRunnable);
        mRefreshHandler.postDelayed(mRefreshRunnable, PREVIEW_REFRESH_INTERVAL_MILLIS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gg_dlg_pre_shotscreen;
    }

    @Override
    protected void initView() {
        flRoot = findViewById(R.id.gg_fl_dlg_pre_shot_root);
        vpContent = findViewById(R.id.gg_vp_dlg_pre_shot);
        ivLeft = findViewById(R.id.gg_iv_dlg_pre_shot_left);
        ivRight = findViewById(R.id.gg_iv_dlg_pre_shot_right);
    }

    @Override
    protected void initData() {
        mAdapter = new GGPreShotScreenPagerAdapter(
                mDevices,
                device -> {
                    if (mMoreListener != null) {
                        mMoreListener.onMoreClick(device);
                    }
                },
                device -> {
                    if (mGoInListener != null) {
                        mGoInListener.onGoInClick(device);
                    }
                });
        vpContent.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(v -> {
            dismiss();
        });

        ivLeft.setOnClickListener(v -> {
            // Arrows only move the pager; mCurrentIndex changes in onPageSelected once the page
            // switches.
            if (mCurrentIndex <= 0) {
                ToastUtils.showShort("当前已经是第一台云机了");
                return;
            }
            vpContent.setCurrentItem(mCurrentIndex - 1, true);
        });
        ivRight.setOnClickListener(v -> {
            if (mCurrentIndex >= mDevices.size() - 1) {
                ToastUtils.showShort("当前已经是最后一台云机了");
                return;
            }
            vpContent.setCurrentItem(mCurrentIndex + 1, true);
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float ratio, int scrolledPx) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index and device ID in step with both swipes and arrow taps.
                mCurrentIndex = position;
                mCurrentDeviceId = deviceIdAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns -1 for an out-of-range index or a device without MobileDeviceInfo, the same value
     * used for no current device.
     */
    private long deviceIdAt(int index) {
        if (mDevices == null || index < 0 || index >= mDevices.size()) {
            return -1L;
        }
        GuaGuaUserMobileDevice dev = mDevices.get(index);
        if (dev == null || dev.MobileDeviceInfo == null) {
            return -1L;
        }
        return dev.MobileDeviceInfo.MobileDeviceID;
    }

    @Override
    public void dismiss() {
        // Stops the refresh loop before the dialog hides so no refresh runs after the adapter's
        // connections are closed.
        mRefreshHandler.removeCallbacks(mRefreshRunnable);
        // 恢复宿主页状态栏 / 导航栏颜色
        if (mHostWindow != null) {
            // -1 marks a colour that was not recorded, so that bar is left unchanged.
            if (mOriginStatusBarColor != -1) {
                mHostWindow.setStatusBarColor(mOriginStatusBarColor);
            }
            if (mOriginNavBarColor != -1) {
                mHostWindow.setNavigationBarColor(mOriginNavBarColor);
            }
            mHostWindow = null;
        }
        if (mAdapter != null) {
            mAdapter.closeAllConnections();
        }
        mCurrentDeviceId = -1L;
        super.dismiss();
    }

    private Window mHostWindow;
    private int mOriginStatusBarColor = -1;
    private int mOriginNavBarColor = -1;
}
