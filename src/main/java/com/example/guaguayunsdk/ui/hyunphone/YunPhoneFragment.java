/*
 * Shows the user's cloud phones as banner pages with a page indicator and a background picked by
 * device model, and routes each page action to a screenshot preview, a renewal or purchase web
 * page, a rename dialog, a restart or a connection. The presenter loads the list and hands it back
 * through setSuccessdata, which fills the adapter and restores the selected page; page changes
 * then update the indicator and background and broadcast the page's model id. Device state is
 * shared through UserManager's device list: a restart sets HealthState to 3, and an expiry event
 * sets it back to 1. The screenshot preview is tracked by previewDeviceId and previewDialog, and
 * the device's connection is closed on dismiss, when another device is previewed, and in
 * onDestroy.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.evtedex.utils.SharedPreUtil;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.adpter.GuaGuaCloudDevicePageAdapter;
import com.example.guaguayunsdk.adpter.IBannerCallback;
import com.example.guaguayunsdk.cloud.GGDeviceRepository;
import com.example.guaguayunsdk.dialog.EditNameDialog;
import com.example.guaguayunsdk.dialog.GGPreDeviceInfoDialog;
import com.example.guaguayunsdk.dialog.IDeviceDetialCallback;
import com.example.guaguayunsdk.dialog.YunPhoneGroupDialog;
import com.example.guaguayunsdk.dialog.YunPhoneGroupDialogListener;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.CupimgSdkManager;
import com.example.guaguayunsdk.soket.RestartSoketManager;
import com.example.guaguayunsdk.ui.home.GuaguaHomeQuickTools;
import com.example.guaguayunsdk.ui.yunphone.YunPhoneInfoActivity;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.lib.base.mvp.page.BaseMVPFragment;
import com.lib.base.widget.DevicePreviewDialog;
import com.lib.base.widget.IndicatorRvAdapter;
import com.lib.base.widget.MaxHeightRecyclerView;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.base.GroupInfo;
import com.almenia.data.bean.resp.GuaGuaMobileDevice;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.soket.WebViewReqInfo;
import com.almenia.data.model.UserManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the MVP view and the adapter's IBannerCallback. Once onResume hands this fragment
 * to the adapter, card actions such as more, enter and edit arrive on the methods below.
 */
public class YunPhoneFragment extends BaseMVPFragment<YunPhoneContractFragment.Presenter, YunPhoneContractFragment.View> implements YunPhoneContractFragment.View, IBannerCallback {
    /** 预览弹窗中截图定时刷新的间隔（10 秒）。 */
    private static final long PREVIEW_REFRESH_INTERVAL_MILLIS = 10_000L;

    /**
     * Pager with one adapter page per entry. initView ties its lifecycle to this fragment.
     */
    public Banner<GuaGuaCloudDevicePageAdapter.GuaGuaCloudDevicePage, GuaGuaCloudDevicePageAdapter> richBanner;


    /**
     * Created in initView, then released and set to null in onDestroy. This is why the lifecycle
     * and event handlers check it for null.
     */
    private GuaGuaCloudDevicePageAdapter mAdapter;

  /**
   * Index of the selected banner page. It is kept across list reloads so setSuccessdata can
   * reselect the same page without animation.
   */
  private  int mCurrentPag = 0;

    /**
     * Shows the background image of the selected device's model. It is cleared when that model has
     * no image.
     */
    private ImageView backgroundView;

    /**
     * setSuccessdata makes the content visible and hides the state panel. The state panel's action
     * button opens the add-phone page.
     */
    private View contentView;
    private LinearLayout stateView;
    private TextView stateTitle;
    private TextView stateMessage;
    private TextView stateAction;

    /**
     * Vertical indicator list. Its item count comes from the adapter's realCount, and its
     * selection follows the banner page.
     */
    private MaxHeightRecyclerView indicatorView;
    private IndicatorRvAdapter indicatorAdapter;
    /**
     * Id of the device whose screenshot connection is open, where 0 means none. previewDevice,
     * startPeriodicPreviewRefresh, the dismiss listener and onDestroy all read or reset it, so the
     * previous device's refresh is stopped when another device is previewed.
     */
    private long previewDeviceId;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换的监听

    }
/**
 * Hands this fragment back to the adapter as its callback and marks the parent page visible.
 * onPause clears the visibility flag again.
 */
@Override
public void onResume() {
    super.onResume();
    if (mAdapter != null) {
        mAdapter.setListener(this);
        mAdapter.setParentPageVisible(true);
    }
}

    /**
     * Runs on the main thread. Any entry in the shared list with the event's id and HealthState 3
     * goes back to 1, and the adapter redraws only if at least one entry changed. Ids of 0 or
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuaguaLocalDeviceStateExpired(Event.GuaguaLocalDeviceStateExpired event) {
        if (event == null || event.deviceId <= 0) {
            return;
        }
        List<GuaGuaUserMobileDevice> devices = UserManager.getInstance().getUserMobileDeviceList();
        boolean changed = false;
        if (devices != null) {
            for (GuaGuaUserMobileDevice device : devices) {
                if (device == null || device.MobileDeviceInfo == null
                        || device.MobileDeviceInfo.MobileDeviceID != event.deviceId) {
                    continue;
                }
                // Only the state that a restart sets is reverted. A device already at 1 or any
                // other state is left unchanged.
                if (device.MobileDeviceInfo.HealthState == 3) {
                    device.MobileDeviceInfo.HealthState = 1;
                    changed = true;
                }
            }
        }
        if (changed && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
/**
 * Tells the adapter its page is hidden. Any pause-sensitive work inside the adapter then keys off
 * this flag.
 */
@Override
public void onPause() {
    super.onPause();
    if (mAdapter != null) {
        mAdapter.setParentPageVisible(false);
    }
}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guagua_cloud_home;
    }

    /**
     * Binds the views and sets up the indicator. It builds the adapter with an empty list and four
     * action callbacks; the device data arrives later through setSuccessdata.
     */
    @Override
    protected void initView() {
        // Unregistering first keeps a repeated initView from registering this subscriber twice,
        // which EventBus rejects with an exception.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);

        backgroundView = mContentView.findViewById(R.id.guagua_home_background);
        contentView = mContentView.findViewById(R.id.guagua_home_content);
        richBanner = mContentView.findViewById(R.id.guagua_home_devices);
        indicatorView = mContentView.findViewById(R.id.guagua_home_indicator);
        stateView = mContentView.findViewById(R.id.guagua_home_state);
        stateTitle = mContentView.findViewById(R.id.guagua_home_state_title);
        stateMessage = mContentView.findViewById(R.id.guagua_home_state_message);
        stateAction = mContentView.findViewById(R.id.guagua_home_state_action);


        indicatorView.setLayoutManager(new LinearLayoutManager(getContext()));
        indicatorAdapter = new IndicatorRvAdapter();
        indicatorView.setAdapter(indicatorAdapter);

        // The adapter starts with an empty list, so the banner shows nothing until the presenter
        // reports the first load.
        mAdapter = new GuaGuaCloudDevicePageAdapter(
                new ArrayList<>(),
                     0,
                new GuaGuaCloudDevicePageAdapter.OnHomeToolClick(){
                    @Override
                    public void onHomeToolClick(int toolType) {
                        // The tool type selects the action: refresh reloads the device list behind
                        // a wait indicator, and group mode saves mode 1 to preferences and
                        // broadcasts it.
                        if (toolType == GuaguaHomeQuickTools.TYPE_REFRESH){
                            showWait();
                            mPresenter.frashList();
                        }else if (toolType == GuaguaHomeQuickTools.TYPE_GROUP_MODE){
                            // The preference stores mode 1 before the event is posted, so
                            // listeners that read the preference see the new mode.
                            SharedPreUtil.put(getContext(), "sp_guagua_model", 1);
                            EventBus.getDefault().post(new Event.ShowMode(1));

                        }
                    }
                },
                new GuaGuaCloudDevicePageAdapter.OnPreview() {
                    @Override
                    public void onPreview(GuaGuaUserMobileDevice guaGuaUserMobileDevice) {
                        previewDevice(guaGuaUserMobileDevice);
                    }
                },
                new GuaGuaCloudDevicePageAdapter.OnRenew() {
                    @Override
                    public void onRenew(GuaGuaUserMobileDevice guaGuaUserMobileDevice) {
                        // Renewal uses app page id 8002. Adding a phone, in onOpen and in the
                        // state button, uses 8001.
                        String buyDeviceUrl = PreManager.getInstance().getAppOpenPageUrl(8002);
                        WebViewReqInfo reqInfo = new WebViewReqInfo();
                        // The argument passed to mapJsonForWeb depends on whether the configured
                        // page URL already contains "?".
                        WebViewActivity.toActivity(getContext(), buyDeviceUrl + reqInfo.mapJsonForWeb(buyDeviceUrl.contains("?")), "手机续费");
                    }
                },
                new GuaGuaCloudDevicePageAdapter.OnLastPageAction() {
                    @Override
                    public void onRefresh() {
                        // Same reload as the quick-tool refresh: the wait indicator stays up until
                        // setSuccessdata dismisses it.
                        showWait();
                        mPresenter.frashList();
                    }

                    @Override
                    public void onOpen() {
                        String buyDeviceUrl = PreManager.getInstance().getAppOpenPageUrl(8001);
                        WebViewReqInfo reqInfo = new WebViewReqInfo();
                        WebViewActivity.toActivity(getContext(), buyDeviceUrl + reqInfo.mapJsonForWeb(buyDeviceUrl.contains("?")), "新增手机");
                    }
                }
        );
        // addBannerLifecycleObserver links the banner to this fragment's lifecycle instead of
        // leaving it to run on its own.
        richBanner
                .setAdapter(mAdapter)
                .addBannerLifecycleObserver(this)
        ;

    }

    /**
     * Reloads the list on request from elsewhere in the app, without showing the wait indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefreshMain(Event.RefreshMainDevice event) {
        mPresenter.frashList();
    }

    /**
     * Reconnects only when a device was entered earlier through interYun; until then the field is
     * null and the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReconnectEvent(Event.ReconnectEvent event) {
        if (guaGuaUserMobileDevice != null) {
            reconnectLastDeviceDelayed();
        }
    }


    /**
     * Last device the user tried to enter, set by both interYun paths before connecting. The
     * reconnect handler and interYunDevice reuse it.
     */
    private GuaGuaUserMobileDevice guaGuaUserMobileDevice;

    /**
     * Waits 1000 ms on the content view's queue, then connects again with the stored order id and
     * device id.
     */
    private void reconnectLastDeviceDelayed() {
        mContentView.postDelayed(() -> {
            mPresenter.connect(guaGuaUserMobileDevice.DeviceOrderID, guaGuaUserMobileDevice.MobileDeviceInfo.MobileDeviceID);
        }, 1000);
    }

    @Override
    protected void initData() {
        // The presenter is initialised before its handling starts. The list itself arrives later
        // through setSuccessdata.
        mPresenter.initdata();
        mPresenter.startHandle();

    }


    @Override
    protected void initListener() {
        richBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the stored page, the indicator, the adapter's selection and the background in
            // step with the banner. Exceptions are only printed, so a bad position does not crash
            // the swipe.
            @Override
            public void onPageSelected(int position) {
                try {
                    mCurrentPag = position;
                    indicatorAdapter.select(position);
                    if (mAdapter != null) {
                        mAdapter.setSelectedPosition(position);
                    }
                    updateBackgroundByPage(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The empty-state action opens the same add-phone page (8001) as the adapter's last-page
        // onOpen.
        stateAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buyDeviceUrl = PreManager.getInstance().getAppOpenPageUrl(8001);
                WebViewReqInfo reqInfo = new WebViewReqInfo();
                WebViewActivity.toActivity(getContext(), buyDeviceUrl + reqInfo.mapJsonForWeb(buyDeviceUrl.contains("?")), "新增手机");
            }
        });
    }


    @Override
    protected YunPhoneContractFragment.Presenter getPresenter() {
        return new YunPhonePresenter();
    }

    @Override
    protected YunPhoneContractFragment.View getMvpView() {
        return this;
    }

    /**
     * Opens the group picker with the current group preselected. Choosing group id 0 or "show all"
     * clears the presenter's group filter, while any other group sets it; every choice then
     * reloads the list.
     */
    @Override
    public void showDeviceGroupList(List<GroupInfo> groups, int deviceCount, GroupInfo currentGroupInfo) {
        YunPhoneGroupDialog dialog = new YunPhoneGroupDialog(
                getContext(), deviceCount, currentGroupInfo
                , false, new YunPhoneGroupDialogListener() {
            @Override
            public void itemClick(GroupInfo info) {
                //设置选择
                StringBuffer name = new StringBuffer(StringUtil.isBlank(info.Name) ? "" : info.Name)
                        .append("(")
                        .append(info.DeviceCount)
                        .append(")");
                if (info.ID == 0) {
                    //全部设备
                    mPresenter.setGroup(null);
                    mPresenter.frashList();
                } else {
                    //分组
                    mPresenter.setGroup(info);
                    mPresenter.frashList();
                }
            }

            @Override
            public void groupManagerClick() {
                //分组管理 跳转到分组管理界面
                Bundle bundle = new Bundle();
                // The group manager page receives the presenter's total device count under the key
                // allDeviceCount.
                bundle.putInt("allDeviceCount", mPresenter.getAllDeviceCount());
                PhoneGroupManagerActivity.toActivity(bundle, getContext());
            }

            @Override
            public void closeDilaog() {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_open_black_sanjiao);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }

            @Override
            public void showAllDevice() {
                mPresenter.setGroup(null);
                mPresenter.frashList();
            }
        });
        dialog.show();
        dialog.toBindData(groups);
    }

    @Override
    public void onDeviceRenamed(String newName, int position, GuaGuaUserMobileDevice guaGuaUserMobileDevice) {
        if (mAdapter != null) {
            // Reloads the adapter from the shared list instead of patching one item, and passes an
            // empty list when the shared list is null.
            mAdapter.setDevices(UserManager.getInstance().getUserMobileDeviceList() != null ? UserManager.getInstance().getUserMobileDeviceList() : new ArrayList<>());
        }
    }

    /**
     * Handles a completed load by dismissing the wait indicator, showing the content and filling
     * the adapter. It then reselects the previous page, or page 0 when that page no longer exists.
     */
    @Override
    public void setSuccessdata(List<GuaGuaUserMobileDevice> data) {
        dismissWait();
        contentView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        //调用适配器填充数据
        mAdapter.setDevices(data);
        // The indicator is sized from realCount, while the page check below compares with
        // getItemCount.
        indicatorAdapter.submitCount(mAdapter.realCount());
        // Example: page 3 was selected and the new list gives 2 items, so 3 < 2 fails, the page
        // resets to 0 and the banner jumps there. With 5 items, page 3 is kept.
        if (mCurrentPag < mAdapter.getItemCount()) {
            //让它不走动画
            richBanner.setCurrentItem(mCurrentPag,false);
        } else {
            mCurrentPag = 0;
            //让它不走动画
            richBanner.setCurrentItem(0,false);
        }
        updateBackgroundByPage(mCurrentPag);
        indicatorAdapter.select(mCurrentPag);

    }

    /**
     * The position indexes UserManager's list, not the adapter. A position outside that list, or a
     * null entry, gives model id 0, which is still applied and broadcast. With two devices,
     * positions 0 and 1 use their ModelID and position 2 uses 0.
     */
    private void updateBackgroundByPage(int position) {
        List<GuaGuaUserMobileDevice> devices = UserManager.getInstance().getUserMobileDeviceList();
        long modelId = 0L;
        if (devices != null
                && position >= 0
                && position < devices.size()) {
            GuaGuaUserMobileDevice device = devices.get(position);
            if (device != null) {
                modelId = device.ModelID;
            }
        }
        updateHomeBackground(modelId);
        EventBus.getDefault().post(new Event.GuaguaHomeDeviceChange(modelId));
    }

    /**
     * Looks up the model's background image URL. A blank result clears the image, so the previous
     * device's picture does not linger. It returns early when the view is unbound or the fragment
     * has no context.
     */
    private void updateHomeBackground(long modelId) {
        if (backgroundView == null || getContext() == null) {
            return;
        }
        try {
            String icon = PreManager.getInstance().getModelIDBackIcon(modelId);
            if (!StringUtil.isBlank(icon)) {
                // Glide.with(this) ties the load to this fragment's lifecycle, so a pending load
                // stops when the fragment goes away.
                Glide.with(this)
                        .load(icon)
                        .centerCrop()
                        .into(backgroundView);

            } else {
                backgroundView.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the info screen for the device last stored by interYun.
     */
    @Override
    public void interYunDevice(GuaGuaMobileDevice device) {
        YunPhoneInfoActivity.toYunPhoneInfoActivity(getContext(), guaGuaUserMobileDevice);
    }

    /**
     * Stops the preview refresh and closes its connection, then closes the dialog and frees the
     * adapter. It unregisters from EventBus to match the registration in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previewDeviceId != 0) {
            CupimgSdkManager.getInstance().stopPeriodicRefresh(previewDeviceId);
            CupimgSdkManager.getInstance().closeConnection(previewDeviceId);
            previewDeviceId = 0;
        }
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
        }
        previewDialog = null;
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The single preview dialog. It is reused while showing and cleared by its own dismiss
     * listener or by onDestroy.
     */
    private DevicePreviewDialog previewDialog;
    /**
     * Takes one screenshot and then opens or updates the preview dialog. Switching to another
     * device first stops and closes the previous device's connection. The wait indicator is shown
     * until the screenshot callback fires.
     */
    private void previewDevice(GuaGuaUserMobileDevice info) {
        if (info == null || info.MobileDeviceInfo == null) {
            return;
        }
        long deviceId = info.MobileDeviceInfo.MobileDeviceID;
        if (deviceId != previewDeviceId) {
            if (previewDeviceId != 0) {
                CupimgSdkManager.getInstance().stopPeriodicRefresh(previewDeviceId);
                CupimgSdkManager.getInstance().closeConnection(previewDeviceId);
            }
            previewDeviceId = deviceId;
        }
        // The access token is read from the second DeviceToken entry. A null list or one with
        // fewer than two entries gives an empty string; for a two-entry list, entry 1 is used.
        String accessToken = info.MobileDeviceInfo.DeviceToken == null
                || info.MobileDeviceInfo.DeviceToken.size() <= 1
                ? ""
                : info.MobileDeviceInfo.DeviceToken.get(1).AccessToken;
        showWait();
        CupimgSdkManager.getInstance().refreshOnce(deviceId, info.MobileDeviceInfo.LocalIP, info.MobileDeviceInfo.WebRTCPort, accessToken, new CupimgSdkManager.ImageViewUpdateCallback() {
            @Override
            public void onImageReceived(Bitmap bitmap, long receivedDeviceId) {
                // Results for any other device are dropped, so a late reply from an earlier
                // preview cannot open the wrong dialog.
                if (receivedDeviceId != deviceId) {
                    return;
                }
                dismissWait();
                // With no screenshot, the tracked id is cleared only if it still points to this
                // device, because a newer preview may already own it.
                if (bitmap == null) {
                    if (previewDeviceId == deviceId) {
                        previewDeviceId = 0;
                    }
                    ToastUtils.showShort("截图获取失败，请稍后重试");
                    return;
                }
                showPreviewDialog(info, bitmap);
            }
        });
    }

    /**
     * Returns early when the fragment has no view. Otherwise it queues the work on the view, which
     * runs it on the main thread.
     */
    private void showPreviewDialog(GuaGuaUserMobileDevice info, Bitmap bitmap) {
        if (getView() == null) {
            return;
        }
        getView().post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the fragment may be detached between
                // posting and running.
                if (!isAdded() || getView() == null) {
                    return;
                }
                // When the dialog is already open, for example after its refresh button, only the
                // image is replaced and the periodic refresh is started again.
                if (previewDialog != null && previewDialog.isShowing()) {
                    previewDialog.updatePreview(bitmap);
                    startPeriodicPreviewRefresh(info);
                    return;
                }

                final int stateBg;
                // HealthState picks the status badge: 1 is green, 3 is grey and any other value is
                // red.
                if (info.MobileDeviceInfo.HealthState == 1) {
                    stateBg = R.drawable.bg_s_1bff12_c2_5;//绿色
                } else if (info.MobileDeviceInfo.HealthState == 3) {
                    stateBg = R.drawable.bg_s_9aa4b1_c11; // 灰色
                } else {
                    stateBg = R.drawable.bg_s_ff0000_c11; // 红色
                }

                previewDialog = new DevicePreviewDialog(
                        getContext(),
                        info.MobileDeviceInfo.MobileName,
                        stateBg,
                        bitmap,
                        new Runnable() {
                            @Override
                            public void run() {
                                //刷新
                                previewDevice(info);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                //查看详情
                                interYun(info);
                            }
                        }
                );
                // The captured reference lets the dismiss listener clear previewDialog only if it
                // still points to this dialog and not to a newer one.
                final DevicePreviewDialog dialog = previewDialog;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        CupimgSdkManager.getInstance().stopPeriodicRefresh(info.MobileDeviceInfo.MobileDeviceID);
                        CupimgSdkManager.getInstance().closeConnection(info.MobileDeviceInfo.MobileDeviceID);
                        // The tracked id is cleared only if it still belongs to this dialog's
                        // device.
                        if (previewDeviceId == info.MobileDeviceInfo.MobileDeviceID) {
                            previewDeviceId = 0;
                        }
                        if (previewDialog == dialog) {
                            previewDialog = null;
                        }
                    }
                });
                dialog.show();
                startPeriodicPreviewRefresh(info);
            }
        });
    }

    /**
     * Starts a repeating screenshot for the previewed device. Unlike previewDevice, switching
     * devices here only stops the previous periodic refresh and does not close that device's
     * connection.
     */
    private void startPeriodicPreviewRefresh(GuaGuaUserMobileDevice info) {
        long deviceId = info.MobileDeviceInfo.MobileDeviceID;
        if (deviceId != previewDeviceId) {
            if (previewDeviceId != 0) {
                CupimgSdkManager.getInstance().stopPeriodicRefresh(previewDeviceId);
            }
            previewDeviceId = deviceId;
        }
        String accessToken = info.MobileDeviceInfo.DeviceToken == null
                || info.MobileDeviceInfo.DeviceToken.size() <= 1
                ? ""
                : info.MobileDeviceInfo.DeviceToken.get(1).AccessToken;
        // Requests a new screenshot every PREVIEW_REFRESH_INTERVAL_MILLIS (10 000 ms) with the
        // same IP, port and token rule as the one-shot request.
        CupimgSdkManager.getInstance().startPeriodicRefresh(deviceId,
                info.MobileDeviceInfo.LocalIP,
                info.MobileDeviceInfo.WebRTCPort,
                accessToken,
                PREVIEW_REFRESH_INTERVAL_MILLIS,
                new CupimgSdkManager.ImageViewUpdateCallback() {
                    @Override
                    public void onImageReceived(Bitmap bitmap, long receivedDeviceId) {
                        if (receivedDeviceId != deviceId) {
                            return;
                        }
                        // Frames are applied only while the dialog is showing, and a null or
                        // recycled bitmap is never drawn.
                        if (previewDialog != null && previewDialog.isShowing() && bitmap != null && !bitmap.isRecycled()) {
                            previewDialog.updatePreview(bitmap);
                        }
                    }
                });
    }

    /**
     * Opens the device detail dialog when the device has info. Its callbacks mirror this
     * fragment's own interYun and edit, and add restart and renewal.
     */
    @Override
    public void moreClick(GuaGuaUserMobileDevice guaGuaUserMobileDevice, int position) {
        if (guaGuaUserMobileDevice != null && guaGuaUserMobileDevice.MobileDeviceInfo != null) {
            new GGPreDeviceInfoDialog(getContext(), guaGuaUserMobileDevice, new IDeviceDetialCallback() {
                @Override
                public void restart(GuaGuaUserMobileDevice device) {
                    if (device != null && device.MobileDeviceInfo != null) {
                        // State 3 is set on the dialog's device object and again on the shared
                        // list entry, so the card shows the device as busy even when the two are
                        // different objects.
                        device.MobileDeviceInfo.HealthState = 3;
                        // The repository is also told the device is restarting, separately from
                        // the HealthState flag set here.
                        GGDeviceRepository.getInstance().markDeviceRestarting(device.MobileDeviceInfo.MobileDeviceID);
                        long deviceId = device.MobileDeviceInfo.MobileDeviceID;
                        List<GuaGuaUserMobileDevice> devices = UserManager.getInstance().getUserMobileDeviceList();
                        if (devices != null) {
                            // 只标记列表中第一个匹配的设备
                            for (GuaGuaUserMobileDevice item : devices) {
                                if (item != null && item.MobileDeviceInfo != null
                                        && item.MobileDeviceInfo.MobileDeviceID == deviceId) {
                                    item.MobileDeviceInfo.HealthState = 3;
                                    break;
                                }
                            }
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Sends the restart command directly to the device's local IP and WebRTC
                        // port. The token is taken from the second DeviceToken entry, or is empty
                        // when there are fewer than two.
                        RestartSoketManager.getInstance().sendMessage(
                                device.MobileDeviceInfo.MobileDeviceID,
                                device.MobileDeviceInfo.LocalIP,
                                device.MobileDeviceInfo.WebRTCPort,
                                device.MobileDeviceInfo.DeviceToken == null
                                        || device.MobileDeviceInfo.DeviceToken.size() <= 1
                                        ? ""
                                        : device.MobileDeviceInfo.DeviceToken.get(1).AccessToken,
                                new RestartSoketManager.RestartCallback() {
                                    @Override
                                    public void RestartFail() {
                                        ToastUtils.showShort("重启失败!请重试");
                                    }

                                    @Override
                                    public void RestartCallback(String str) {
                                    }
                                });
                    }
                }

                @Override
                public void interYun(GuaGuaUserMobileDevice device) {
                    if (device.MobileDeviceInfo.HealthState == 3) {
                        ToastUtils.showShort(getString(R.string.guagua_home_device_operating));
                        return;
                    }
                    // The qualified name is needed because moreClick's parameter shadows the field
                    // with the same name.
                    YunPhoneFragment.this.guaGuaUserMobileDevice = device;
                    mPresenter.connect(device.DeviceOrderID, device.MobileDeviceInfo.MobileDeviceID);
                }

                @Override
                public void edit(GuaGuaUserMobileDevice device, int positon) {
                    //弹出修改框
                    EditNameDialog editNameDialog = new EditNameDialog(getContext());
                    editNameDialog.setInfo(device);
                    editNameDialog.setCallBack(new EditNameDialog.IEdixtCall() {
                        @Override
                        public void Rename(GuaGuaUserMobileDevice guaGuaUserMobileDevice, String name) {
                            // The edited position is passed to the presenter along with the new
                            // name.
                            mPresenter.changeName(guaGuaUserMobileDevice, name, positon);
                        }
                    });
                    editNameDialog.show();
                }

                @Override
                public void buy(GuaGuaUserMobileDevice guaGuaUserMobileDevice) {
                    // Opens the renewal page (8002). The query suffix depends on whether the URL
                    // already contains "?".
                    String buyDeviceUrl = PreManager.getInstance().getAppOpenPageUrl(8002);
                    WebViewReqInfo reqInfo = new WebViewReqInfo();
                    WebViewActivity.toActivity(
                            getContext(),
                            buyDeviceUrl + reqInfo.mapJsonForWeb(buyDeviceUrl.contains("?"))
                            , "手机续费"
                    );
                }
            }).show();
        }
    }

    /**
     * Refuses to connect while HealthState is 3 and shows a toast instead. Otherwise it stores the
     * device first, so the reconnect handler and interYunDevice can use it, then asks the
     * presenter to connect.
     */
    @Override
    public void interYun(GuaGuaUserMobileDevice guaGuaUserMobileDevice) {
        if (guaGuaUserMobileDevice.MobileDeviceInfo.HealthState == 3) {
            ToastUtils.showShort(getString(R.string.guagua_home_device_operating));
            return;
        }
        this.guaGuaUserMobileDevice = guaGuaUserMobileDevice;
        mPresenter.connect(guaGuaUserMobileDevice.DeviceOrderID, guaGuaUserMobileDevice.MobileDeviceInfo.MobileDeviceID);
    }

    /**
     * Opens the rename dialog for the card. The confirmed name and the card position go to the
     * presenter's changeName.
     */
    @Override
    public void edit(GuaGuaUserMobileDevice device, int positon) {
        //弹出修改框
        EditNameDialog editNameDialog = new EditNameDialog(getContext());
        editNameDialog.setInfo(device);
        editNameDialog.setCallBack(new EditNameDialog.IEdixtCall() {
            @Override
            public void Rename(GuaGuaUserMobileDevice guaGuaUserMobileDevice, String name) {
                mPresenter.changeName(guaGuaUserMobileDevice, name, positon);
            }
        });
        editNameDialog.show();
    }

}
