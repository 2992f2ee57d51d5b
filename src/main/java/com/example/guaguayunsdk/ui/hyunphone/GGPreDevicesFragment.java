/*
 * Shows the user's preset cloud phones in a grid with 2, 3 or 4 columns, local keyword search, a
 * batch mode for selecting, copying order IDs and restarting devices, and buttons that open web
 * pages. The presenter delivers data through the View callbacks: setDeviceList stores the full
 * list in mAllDevices, and applyGroupFilter builds mFilteredDevices, which then feeds the adapter,
 * the empty view and the group label. The device objects are shared by reference between both
 * lists, the adapter and the screenshot dialog, so a HealthState change made in one place shows
 * everywhere after a rebind. EventBus refreshes that arrive while mPageVisible is false are only
 * recorded in mRefreshPendingWhenVisible and are replayed once the page becomes visible again.
 * initListener wires listeners onto views and adapters that initView creates.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evtedex.utils.ScreenUtil;
import com.evtedex.utils.SharedPreUtil;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.adpter.GGPreDevicesRvAdapter;
import com.example.guaguayunsdk.cloud.GGDeviceRepository;
import com.example.guaguayunsdk.dialog.GGCommonConfirmDialog;
import com.example.guaguayunsdk.dialog.GGPreDeviceInfoDialog;
import com.example.guaguayunsdk.dialog.GGPreDeviceSortPopup;
import com.example.guaguayunsdk.dialog.GGPreShotScreenDlg;
import com.example.guaguayunsdk.dialog.IDeviceDetialCallback;
import com.example.guaguayunsdk.dialog.YunPhoneGroupDialog;
import com.example.guaguayunsdk.dialog.YunPhoneGroupDialogListener;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.RestartSoketManager;
import com.example.guaguayunsdk.ui.yunphone.YunPhoneInfoActivity;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.lib.base.mvp.page.BaseMVPFragment;
import com.lib.base.widget.dialog.ChangeNameDialog;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.almenia.data.bean.CommonConstant;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.base.GroupInfo;
import com.almenia.data.bean.base.ReqCfg;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.soket.WebViewReqInfo;
import com.almenia.data.model.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预置机管理
 */
public class GGPreDevicesFragment extends BaseMVPFragment<GGPreDevicesContractFragment.Presenter,
        GGPreDevicesContractFragment.View> implements GGPreDevicesContractFragment.View,
GGPreDevicesRvAdapter.OnDeviceClickListener {
    /**
     * Log tag for the timing and visibility traces written by setDeviceList, setPageVisible,
     * requestRefreshWhenVisible and onDestroyView.
     */
    private static final String PERF_TAG = "GuaguaHomePerf";

    // UI 组件
    private LinearLayout llBatchTop;
    private TextView tvBatchSelectCount;
    private TextView tvBatchAllSelect;
    private TextView tvBatchAllUnselect;
    private FrameLayout flNoBatchTop;
    private ImageView ivBuy;
    private ImageView ivBack;
    private ImageView ivRefresh;
    private ImageView ivSelectCount;
    private ImageView ivMsg;
    /**
     * Loaded in initData and started by the refresh button. It is cancelled when setGroupList
     * receives data and again on view or fragment destruction.
     */
    private  Animation animation;
    private ImageView ivSanj;
    private LinearLayout llCount;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tvGroup;
    private EditText etKeyWord;
    private TextView tvKeyWordCancel;
    private ImageView ivSort;
    private ImageView ivSearch;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private FrameLayout flPreEmpty;

    /**
     * Holds the one-row, five-cell bottom function menu that BottomFunctionAdapter fills from
     * mBottomFunctions.
     */
    private RecyclerView rvBottom1;

    /**
     * Renewal banner that setLessCount shows when at least one device is close to expiry. Clicking
     * it hides it and sets CommonConstant.isToRenew, which stops setDeviceList from counting
     * expiring devices after that.
     */
    private FrameLayout flLessCount;

    private TextView tvLessCount;

    // 设备列表
    private GGPreDevicesRvAdapter mAdapter;
    /**
     * The screenshot dialog while it is open, otherwise null. Every handler that changes device
     * state pushes a fresh copy of mFilteredDevices into it so its pages match the grid.
     */
    private GGPreShotScreenDlg mPreShotDlg;
    private BottomFunctionAdapter bottomFunctionAdapter;
    /**
     * -1 means no pending cover refresh. enterYunPhone records the device ID here, and onResume
     * uses it once and then resets it to -1.
     */
    private long mLastEnteredDeviceId = -1;
    /**
     * Starts as true and is changed only by setPageVisible. onPause informs the presenter but
     * leaves this field unchanged.
     */
    private boolean mPageVisible = true;
    /**
     * Set whenever a refresh or device-state event arrives while the page is hidden or the
     * presenter is missing. Many such events collapse into a single reload when the page becomes
     * visible.
     */
    private boolean mRefreshPendingWhenVisible = false;
    /**
     * 全部设备数据
     */
    private List<GuaGuaUserMobileDevice> mAllDevices = new ArrayList<>();

    /**
     * 分组名称列表
     */
    private List<String> mGroupNames = new ArrayList<>();

    /**
     * 当前选中的分组索引
     */
    private int mCurrentGroupIndex = 0;

    /**
     * 当前分组展示的设备数据（从 mAllDevices 过滤）
     */
    private List<GuaGuaUserMobileDevice> mFilteredDevices = new ArrayList<>();

    /**
     * 当前选中的设备分组信息对象（null表示全部设备）
     */
    private GroupInfo mSelectedGroupInfo = null;

    /**
     * 当前搜索关键词
     */
    private String mKeyword = "";

    /** 当前列数（2/3/4），默认 2 */
    private int mCurrentSpanCount = 2;

    /** 底部功能菜单（3 功能 + 2 空白占位，共 5 项） */
    private final List<BottomFunctionItem> mBottomFunctions = new ArrayList<>();

    /**
     * Builds the page URL from the code via PreManager and appends the channel parameters from
     * mapJsonForWeb. Its argument is true when the URL already contains "?".
     */
    private void JumpToweb(int code, String title) {
        // Unlike openWebPage, this never adds ModelID or DeviceOrderID, so the page receives only
        // the channel name.
        String url = PreManager.getInstance().getAppOpenPageUrl(code);
        WebViewReqInfo webViewReqInfo = new WebViewReqInfo();
        webViewReqInfo.ChannelName = ReqCfg.getChannelName();
        WebViewActivity.toActivity(getContext(), url + webViewReqInfo.mapJsonForWeb(url.contains("?")), title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gg_pre_devices;
    }

    @Override
    protected void initView() {
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // initView from failing. onDestroyView unregisters, so a recreated view registers again
        // here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Gives the presenter the current visibility before initData starts any loading.
        mPresenter.setPageVisible(mPageVisible);

        // 绑定顶部批量操作栏控件
        llBatchTop = mContentView.findViewById(R.id.ll_pre_batch_top);
        tvBatchSelectCount = mContentView.findViewById(R.id.tv_pre_batch_select_count);
        tvBatchAllSelect = mContentView.findViewById(R.id.tv_pre_batch_all_select_action);
        tvBatchAllUnselect = mContentView.findViewById(R.id.tv_pre_batch_all_unselect_action);
        flNoBatchTop = mContentView.findViewById(R.id.fl_pre_no_batch_top);

        // 绑定顶部标题栏控件
        ivBuy = mContentView.findViewById(R.id.iv_pre_buy);
        ivBack = mContentView.findViewById(R.id.iv_pre_back);
        ivRefresh = mContentView.findViewById(R.id.iv_pre_refresh);
        ivSelectCount = mContentView.findViewById(R.id.iv_pre_count);
        ivMsg = mContentView.findViewById(R.id.iv_pre_msg);
        ivSanj = mContentView.findViewById(R.id.iv_pre_sanj);
        llCount = mContentView.findViewById(R.id.ll_pre_count);
        tv2 = mContentView.findViewById(R.id.tv_activity_pre_2);
        tv3 = mContentView.findViewById(R.id.tv_activity_pre_3);
        tv4 = mContentView.findViewById(R.id.tv_activity_pre_4);
        tvGroup = mContentView.findViewById(R.id.tv_activity_pre_device_group);
        etKeyWord = mContentView.findViewById(R.id.et_pre_keyword);
        tvKeyWordCancel = mContentView.findViewById(R.id.tv_keyword_cancel);
        ivSort = mContentView.findViewById(R.id.iv_sort);
        ivSearch = mContentView.findViewById(R.id.iv_search);
        smartRefreshLayout = mContentView.findViewById(R.id.refresh_activity_pre_list);
        recyclerView = mContentView.findViewById(R.id.rv_activity_pre_list);
        flPreEmpty = mContentView.findViewById(R.id.fl_pre_empty);
        // 空状态「新增手机」代号 8003
        if (flPreEmpty != null) {
            // Empty-state tap: openWebPage is called with no device, so only the channel
            // parameters are added to the URL.
            flPreEmpty.setOnClickListener(v -> openWebPage(PreManager.getInstance().getAppOpenPageUrl(8003L), "新增手机", null));
        }

        // 额外底部功能区：动态功能菜单（3 功能 + 2 空白占位，共 5 项）
        rvBottom1 = mContentView.findViewById(R.id.rv_pre_bottom_function_list1);
        flLessCount = mContentView.findViewById(R.id.fl_pre_less_count);
        tvLessCount = mContentView.findViewById(R.id.tv_pre_less_count);

        // 初始化 RecyclerView：预置机支持 2/3/4 列（列数取自 SP sp_last_pre_type，默认2）
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), mCurrentSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new GGPreDevicesRvAdapter();
        mAdapter.setOnDeviceClickListener(this);
        mAdapter.setOnDeviceMoreClickListener(this::onDeviceMoreClick);
        mAdapter.setOnDeviceShotScreenClickListener(this::onDeviceShotScreenClick);
        recyclerView.setAdapter(mAdapter);

        // 初始化 SmartRefreshLayout
        smartRefreshLayout.setEnableLoadMore(false);          // 不需要上拉加载
        // The list ignores touches while the refresh header is showing. The refresh is ended in
        // setDeviceList by finishRefresh.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshList();
            }
        });

        // 构建底部 5 个功能项：3 有效功能 + 2 空白占位
        mBottomFunctions.clear();
        // These labels also act as dispatch keys, because the click listener in initListener
        // matches on the exact strings. Renaming one here means changing that comparison too. Only
        // this first item has isBatch true, which gives it the wider icon size.
        mBottomFunctions.add(new BottomFunctionItem("批量操作", R.drawable.icon_pre_bottom_batch_open, R.drawable.icon_pre_bottom_batch_close, true));
        mBottomFunctions.add(new BottomFunctionItem("复制设备ID", R.drawable.icon_batch_copyid_open, R.drawable.icon_batch_copyid_close, false));
        // 功能3：批量重启
        mBottomFunctions.add(new BottomFunctionItem("批量重启", R.drawable.icon_pre_bottom_restart_open, R.drawable.icon_pre_bottom_restart_close, false));
        // Two placeholders with resource IDs of 0. onBindViewHolder returns before it reads icons
        // for placeholders, so the zeros are never loaded.
        mBottomFunctions.add(new BottomFunctionItem("", 0, 0, false, true));
        mBottomFunctions.add(new BottomFunctionItem("", 0, 0, false, true));

        // 额外底部功能列表：1*5 单行布局（5 列，1 行）
        rvBottom1.setLayoutManager(new GridLayoutManager(getContext(), 5));
        bottomFunctionAdapter = new BottomFunctionAdapter(mBottomFunctions);
        rvBottom1.setAdapter(bottomFunctionAdapter);
        rvBottom1.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        // Shows a count of zero until setDeviceList or updateGroupText replaces it with the real
        // figure.
        tvGroup.setText(getString(R.string.all_device) + "(" + 0 + ")");
        // 初始化加载设备数据
        mPresenter.initData();
        mPresenter.loadGroupList();
         // The animation is built here, not in initView, so the refresh button has no animation
         // until initData has run. setFillAfter keeps the final rotation after the spin ends.
         animation = AnimationUtils.loadAnimation(getActivity(), R.anim.gg_circle_rotate);
        animation.setFillAfter(true);
    }

    @Override
    protected void initListener() {
        // 右侧区域：全选 / 反选
        tvBatchAllSelect.setOnClickListener(v -> {
            // Every selection change calls updateSelectCount so the "已选择 x/y" label stays current.
            mAdapter.selectAll();
            updateSelectCount();
        });
        tvBatchAllUnselect.setOnClickListener(v -> {
            mAdapter.invertSelection();
            updateSelectCount();
        });

        // ------------ 顶部工具栏 ------------
        // 购买：走新增手机流程（代号 8003）
        ivBuy.setOnClickListener(v -> JumpToweb(8003,"新增手机"));

        // 切换模式：保存模式并发出全局事件
        ivBack.setOnClickListener(v -> {
            // The mode value 0 is both saved via SharedPreUtil and posted as Event.ShowMode, so
            // listeners react now and the choice is also stored.
            SharedPreUtil.put(getContext(), "sp_guagua_model", 0);
            EventBus.getDefault().post(new Event.ShowMode(0));
        });

        // 刷新按钮：走完整刷新流程
        ivRefresh.setOnClickListener((v -> {
          // The spin is stopped only when setGroupList runs or the view is destroyed, not when the
          // device list arrives.
          ivRefresh.startAnimation(animation);
            mPresenter.refreshList();
        }));

        // 列数下拉：展开/收起下拉视图
        ivSelectCount.setOnClickListener(v -> {
            // The next state is the inverse of the dropdown's current visibility. The arrow ivSanj
            // always follows llCount, and setSpanCount hides both.
            boolean show = llCount.getVisibility() != View.VISIBLE;
            llCount.setVisibility(show ? View.VISIBLE : View.GONE);
            ivSanj.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        // 站内信（代号 6002）
        ivMsg.setOnClickListener(v -> {
            // The message page opens only when PreManager returns a non-empty URL for code 6002.
            // Otherwise the tap does nothing.
            if(!PreManager.getInstance().getAppOpenPageUrl(6002).isEmpty()) {
                String url = PreManager.getInstance().getAppOpenPageUrl(6002);
                WebViewReqInfo webViewReqInfo = new WebViewReqInfo();
                webViewReqInfo.ChannelName = ReqCfg.getChannelName();
                WebViewActivity.toActivity(getContext(), PreManager.getInstance().getAppOpenPageUrl(6002)+webViewReqInfo.mapJsonForWeb(url.contains("?")),"站内信");
            }
        });

        // ------------ 列数切换（2/3/4） ------------
        tv2.setOnClickListener(v -> setSpanCount(2));
        tv3.setOnClickListener(v -> setSpanCount(3));
        tv4.setOnClickListener(v -> setSpanCount(4));

        // ------------ 设备分组选择（直接发起分组请求） ------------
        tvGroup.setOnClickListener(v -> mPresenter.toGetDeviceGroupList());

        // ------------ 关键词搜索 ------------
        ivSearch.setOnClickListener(v -> {
            // 显示输入框、隐藏其他控件
            etKeyWord.setVisibility(View.VISIBLE);
            tvKeyWordCancel.setVisibility(View.VISIBLE);
            tvGroup.setVisibility(View.GONE);
            ivSort.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
            // 主动弹出键盘
            etKeyWord.requestFocus();
            KeyboardUtils.showSoftInput(etKeyWord);
        });

        tvKeyWordCancel.setOnClickListener(v -> {
            // 隐藏输入框、恢复其他控件
            etKeyWord.setVisibility(View.GONE);
            tvKeyWordCancel.setVisibility(View.GONE);
            tvGroup.setVisibility(View.VISIBLE);
            ivSort.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.VISIBLE);
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(etKeyWord);
            // 清空关键词并恢复列表
            etKeyWord.setText("");
            filterByKeyword("");
        });

        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters, and typing alone never changes the
                // list. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so input of only spaces becomes "" and clears the
                    // filter instead of searching.
                    String keyword = etKeyWord.getText().toString().trim();
                    filterByKeyword(keyword);
                    // 键盘收回
                    KeyboardUtils.hideSoftInput(etKeyWord);
                    return true;
                }
                return false;
            }
        });

        // ------------ 排序：选择后刷新列表 ------------
        ivSort.setOnClickListener(v -> {
            // The popup's callback reloads the list through the presenter. No sorting is done
            // locally in this fragment.
            GGPreDeviceSortPopup popup = new GGPreDeviceSortPopup(getContext(),
                    () -> mPresenter.refreshList());
            popup.showAsDropDown(ivSort);
        });

        // 剩余时长不足3天的“去续费”按钮，跳转续费页（代号 8004）
        flLessCount.setOnClickListener(v -> {
            // The banner is hidden and the global renewal flag is set. From then on setDeviceList
            // passes 0 to setLessCount, which keeps the banner hidden.
            flLessCount.setVisibility(View.GONE);
            CommonConstant.isToRenew = true;
            openWebPage(PreManager.getInstance().getAppOpenPageUrl(8004), "手机续费", null);
        });

        // ------------ 底部功能区逻辑 ----------------
        bottomFunctionAdapter.setOnFunctionClickListener((position, name) -> {
            // Dispatch is by item name, so it must match the labels built in initView.
            // Placeholders never reach here because their click listener is cleared.
            if ("批量操作".equals(name)) {
                toggleBatchMode();
            } else if ("复制设备ID".equals(name)) {
                copySelectedIds();
            } else if ("批量重启".equals(name)) {
                batchRestart();
            }
        });

        //判断上次按了N列 默认是2列
         mCurrentSpanCount=   SharedPreUtil.getInt(getContext(), "sp_last_pre_type"+ UserManager.getInstance().getUserId(),2);
        //更新列数
        setSpanCount(mCurrentSpanCount);

    }


    @Override
    protected GGPreDevicesContractFragment.Presenter getPresenter() {
        // Called by the MVP base class to create the presenter that this View's callbacks answer
        // to.
        return new GGPreDevicesPresenter();
    }

    @Override
    protected GGPreDevicesContractFragment.View getMvpView() {
        return this;
    }

    /**
     * 切换批量操作模式：有/无顶部栏切换，设备与底部功能选中态同步
     */
    private void toggleBatchMode() {
        // The new mode is derived from the adapter, which owns both the batch flag and the
        // selection set. This fragment keeps no copy of either.
        boolean newMode = !mAdapter.isBatchMode();
        mAdapter.setBatchMode(newMode);

        // 有/无顶部栏切换
        llBatchTop.setVisibility(newMode ? View.VISIBLE : View.GONE);
        flNoBatchTop.setVisibility(newMode ? View.GONE : View.VISIBLE);

        // 底部功能项图标随批量模式切换
        bottomFunctionAdapter.setBatchMode(newMode);

        // The label is updated before the selection is cleared and again after, so leaving batch
        // mode shows 0 selected.
        updateSelectCount();
        if (!newMode) {
            // 关闭批量模式时清空选中
            mAdapter.clearSelection();
            updateSelectCount();
        }
    }

    /**
     * Requires batch mode and at least one selected device. Each selected device that has
     * MobileDeviceInfo adds its DeviceOrderID plus a newline. For example, orders 101 and 205 copy
     * as "101\n205\n", including the trailing newline.
     */
    private void copySelectedIds() {
        if (!mAdapter.isBatchMode()) {
            ToastUtils.showShort("请先开启批量操作");
            return;
        }
        List<GuaGuaUserMobileDevice> selected = mAdapter.getSelectedDevices();
        if (selected.isEmpty()) {
            ToastUtils.showShort("请先选择设备");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (GuaGuaUserMobileDevice device : selected) {
            if (device.MobileDeviceInfo != null) {
                sb.append(device.DeviceOrderID).append("\n");
            }
        }
        ClipboardUtils.copyText(sb.toString());
        ToastUtils.showShort("已批量复制设备ID至剪切板");
    }

    /**
     * Has the same batch-mode and empty-selection guards as copySelectedIds. The selected list is
     * captured when the dialog opens, so commit restarts exactly those devices even if the
     * selection changes in the meantime.
     */
    private void batchRestart() {
        if (!mAdapter.isBatchMode()) {
            ToastUtils.showShort("请先开启批量操作");
            return;
        }
        List<GuaGuaUserMobileDevice> selected = mAdapter.getSelectedDevices();
        if (selected.isEmpty()) {
            ToastUtils.showShort("请先选择设备");
            return;
        }

        // 确认弹窗，同意后直接调用 Presenter
        GGCommonConfirmDialog commonConfirmDialog = new GGCommonConfirmDialog(getContext(),
                getString(R.string.restart), getString(R.string.restart_dlg_content), true,
                new GGCommonConfirmDialog.GGCommonDialogListener() {
                    @Override
                    public void commit() {
                        mPresenter.batchRestart(selected);
                    }

                    @Override
                    public void cancel() {

                    }
                });
        commonConfirmDialog.show();
    }

    // ------------ 列数切换 ------------
    private void setSpanCount(int spanCount) {
        // The column count is saved under the per-user key before the layout changes, so the
        // choice sticks even when it equals the current one.
        mCurrentSpanCount = spanCount;
        SharedPreUtil.put(getContext(), "sp_last_pre_type"+ UserManager.getInstance().getUserId(),mCurrentSpanCount);
        // Each call installs a new GridLayoutManager and tells the adapter the span, then rebinds
        // every card so the card layout matches the column count.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.setSpanCount(spanCount);
        mAdapter.notifyDataSetChanged();

        // 更新 UI
        resetCountUI();
        // Only 2, 3 and 4 highlight an entry. Any other value is still applied to the grid but
        // leaves all three entries in the reset style.
        switch (spanCount) {
            case 2:
                setCountIcon(tv2, R.drawable.icon_pre_select2);
                tv2.setTextColor(Color.parseColor("#328afa"));
                break;
            case 3:
                setCountIcon(tv3, R.drawable.icon_pre_select3);
                tv3.setTextColor(Color.parseColor("#328afa"));
                break;
            case 4:
                setCountIcon(tv4, R.drawable.icon_pre_select4);
                tv4.setTextColor(Color.parseColor("#328afa"));
                break;
        }
        // Picking a column count also closes the dropdown and its arrow.
        llCount.setVisibility(View.GONE);
        ivSanj.setVisibility(View.GONE);
    }

    private void resetCountUI() {
        // Puts all three column entries back into the unselected style before setSpanCount
        // highlights the chosen one.
        tv2.setTextColor(Color.parseColor("#969a9d"));
        tv3.setTextColor(Color.parseColor("#969a9d"));
        tv4.setTextColor(Color.parseColor("#969a9d"));
        setCountIcon(tv2, R.drawable.icon_pre_unselect2);
        setCountIcon(tv3, R.drawable.icon_pre_unselect3);
        setCountIcon(tv4, R.drawable.icon_pre_unselect4);
    }

    private void setCountIcon(TextView tv, int resId) {
        // setCompoundDrawables draws only drawables that have bounds, so the bounds are set to the
        // drawable's minimum size first. The icon goes in the top slot.
        Drawable d = getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv.setCompoundDrawables(null, d, null, null);
    }

    // ------------ 关键词搜索（本地过滤） ------------
    private void filterByKeyword(String keyword) {
        // The keyword is stored first so that applyGroupFilter and updateGroupText, which both
        // read mKeyword, see the new value.
        mKeyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            applyGroupFilter();  // 恢复原分组过滤
            return;
        }
        // 在全部设备中按名称或订单号过滤
        mFilteredDevices.clear();
        for (GuaGuaUserMobileDevice device : mAllDevices) {
            String name = device.MobileDeviceInfo != null ? device.MobileDeviceInfo.MobileName : "";
            long orderId = device.DeviceOrderID;
          boolean hasInKeyword = name.contains(keyword) || String.valueOf(orderId).contains(keyword);
          if (hasInKeyword) {
                mFilteredDevices.add(device);
            }
        }
        mAdapter.setDevices(mFilteredDevices);
        updateEmptyView();
        // Search results get their own label with the match count, in place of the group name.
        tvGroup.setText("搜索结果(" + mFilteredDevices.size() + ")");
    }

    // ==========================================
    // GGPreDevicesContractFragment.View 实现
    // ==========================================

    @Override
    public void setDeviceList(List<GuaGuaUserMobileDevice> items) {
        // Only used to log how long the main-thread rendering below takes.
        long start = SystemClock.elapsedRealtime();
        dismissWait();
        // Ends a pull-to-refresh that may still be showing, whichever path started the load.
        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh(true);
        }
        // 保存全部设备数据
        mAllDevices.clear();
        if (items != null) {
            mAllDevices.addAll(items);
        }
        // 分组过滤并刷新列表，随后统计即将到期（3 天内）的设备数
        applyGroupFilter();

        int aboutCount=0;
        //屏蔽了续费提示就不进行数据处理了
        if(!CommonConstant.isToRenew){
            for (int i = 0; i < mAllDevices.size(); i++) {
                GuaGuaUserMobileDevice  info=mAllDevices.get(i);
                // The limit is 3*24*60*60 = 259200, so ExpireTime is compared as seconds. A device
                // with 259200 or less, including 0 or a negative value, counts. The count covers
                // all devices, not just the filtered ones.
                if (info != null && info.ExpireTime <= 3 * 24 * 60 * 60) {
                    aboutCount++;
                }
            }
        }
        setLessCount(aboutCount);


        if (mPreShotDlg != null && mPreShotDlg.isShowing()) {
            // The dialog gets a copy of the list, so later changes to mFilteredDevices reach it
            // only through these explicit updates.
            mPreShotDlg.updateDeviceList(new ArrayList<>(mFilteredDevices));
            mPreShotDlg.refreshCurrentDevice();
        }
        MLog.d(PERF_TAG, "瓜瓜群控主线程渲染完成："
                + "total=" + (SystemClock.elapsedRealtime() - start) + "ms"
                + ", deviceCount=" + mAllDevices.size()
                + ", filteredCount=" + mFilteredDevices.size()
                + ", pageVisible=" + mPageVisible);
    }

    @Override
    public void setLessCount(int lessCount) {

        // View fields can already be null after clearViewReferences, so each one is checked before
        // use. The banner text is the count followed by "台", for example "2台".
        if(flLessCount!=null){
           if(lessCount>0){
               flLessCount.setVisibility(View.VISIBLE);
               if(tvLessCount!=null){
                   tvLessCount.setText(lessCount+"台");
               }
           }else{
               flLessCount.setVisibility(View.GONE);
           }
        }
    }

    @Override
    public void setGroupList(List<String> groupNames, int currentIndex) {
        mGroupNames.clear();
        //停止动画
        if(animation!=null){
            animation.cancel();
        }
        if (groupNames != null) {
            mGroupNames.addAll(groupNames);
        }
        // The index and names are stored as given, with no range check against the list.
        mCurrentGroupIndex = currentIndex;
        updateGroupText();
    }

    @Override
    public void onChangeNameSuccess(GuaGuaUserMobileDevice device) {
        // 刷新列表显示新名称
        if (mAdapter != null) {
            // Every card is rebound so the new name is read from the current device objects.
            mAdapter.notifyDataSetChanged();
        }
        ToastUtils.showShort("修改成功");
    }

    @Override
    public void onBatchRestartStarted(List<GuaGuaUserMobileDevice> devices) {
        // Cards are rebound so devices now in the restarting state show their overlay. The
        // screenshot dialog, if open, is updated the same way.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mPreShotDlg != null && mPreShotDlg.isShowing()) {
            mPreShotDlg.updateDeviceList(new ArrayList<>(mFilteredDevices));
            mPreShotDlg.refreshCurrentDevice();
        }
    }

    @Override
    public void onBatchRestartProgress(int current, int total, String deviceName) {
    }

    @Override
    public void onBatchRestartFinish(int successCount, int failCount) {
        ToastUtils.showShort("正在批量重启设备");
    }

    @Override
    public Context getFragmentContext() {
        // Lets the presenter obtain a Context. This is null while the fragment is detached.
        return getContext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceFixRestart(Event.DeviceFixRestart event) {
        // Events with no positive device ID, or that arrive before the presenter exists, are
        // ignored.
        if (event != null && event.deviceId > 0 && mPresenter != null) {
            // While hidden, the device ID is not kept. Only the pending flag is set, and the later
            // full reload brings the current states.
            if (!mPageVisible) {
                mRefreshPendingWhenVisible = true;
                MLog.d(PERF_TAG, "瓜瓜群控隐藏，合并云机修复刷新：deviceId=" + event.deviceId);
                return;
            }
            MLog.e("连接排查", "云机页修复退出，设备进入重启中：deviceId=" + event.deviceId);
            mPresenter.markDeviceRestarting(event.deviceId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGuaGuaDevice(Event.RefreshGuaGuaDevice event) {
        requestRefreshWhenVisible("外部刷新事件");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuaguaLocalDeviceStateExpired(Event.GuaguaLocalDeviceStateExpired event) {
        // Clears the restarting state (3) back to 1 for the matching device. It only looks through
        // mFilteredDevices, so a device hidden by the current search keeps state 3 until the next
        // reload.
        if (event == null || event.deviceId <= 0) {
            return;
        }
        if (!mPageVisible) {
            mRefreshPendingWhenVisible = true;
            MLog.d(PERF_TAG, "瓜瓜群控隐藏，合并本地状态到期刷新：deviceId=" + event.deviceId);
            return;
        }

        MLog.e("连接排查", "本地任务状态到期，清除重启蒙版：deviceId=" + event.deviceId);
        boolean changed = false;
        for (GuaGuaUserMobileDevice device : mFilteredDevices) {
            if (device == null || device.MobileDeviceInfo == null) {
                continue;
            }
            if (device.MobileDeviceInfo.MobileDeviceID == event.deviceId
                    && device.MobileDeviceInfo.HealthState == 3) {
                // The objects in mFilteredDevices are the same instances as in mAllDevices, so
                // this change applies to both lists.
                device.MobileDeviceInfo.HealthState = 1;
                changed = true;
            }
        }
        // The adapter and the dialog are refreshed only when some device really changed.
        if (changed && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mPreShotDlg != null && mPreShotDlg.isShowing()) {
                mPreShotDlg.updateDeviceList(new ArrayList<>(mFilteredDevices));
                mPreShotDlg.refreshCurrentDevice();
            }
        }
    }

    @Override
    public void showDeviceGroupList(List<GroupInfo> items,
                                    int deviceCount,
                                    GroupInfo selectedGroup) {
        // The dialog is shown before toBindData gives it the groups. Any group the user picks
        // resets the search and reloads through the presenter.
        YunPhoneGroupDialog dialog =
                new YunPhoneGroupDialog(
                        getContext(),
                        deviceCount,
                        selectedGroup,
                        false,
                        new YunPhoneGroupDialogListener() {
                            @Override
                            public void itemClick(GroupInfo info) {
                                // The keyword is cleared so the reloaded group is not filtered by
                                // an earlier search. This sets mKeyword directly instead of
                                // calling filterByKeyword.
                                etKeyWord.setText("");
                                mKeyword = "";
                                // A group with ID 0 stands for all devices, so the selection
                                // becomes null and the presenter receives null.
                                if (info.ID == 0) {
                                    //从这里进入全部分组
                                    mSelectedGroupInfo = null;
                                    mPresenter.setGroup(null);
                                } else {
                                    mSelectedGroupInfo = info;
                                    mPresenter.setGroup(info);
                                }
                                updateGroupText();
                                // The list returned by this reload comes back through
                                // setDeviceList, which applies the filter again and updates the
                                // label.
                                mPresenter.frashList();  // 按分组过滤后刷新
                            }

                            @Override
                            public void groupManagerClick() {
                                PhoneGroupManagerActivity.toActivity(new Bundle(), getContext());
                            }

                            @Override
                            public void closeDilaog() {
                                // On close, the label's end icon goes back to the collapsed arrow,
                                // with bounds set for setCompoundDrawables.
                                Drawable drawable = getResources().getDrawable(R.drawable.icon_open_black_sanjiao);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tvGroup.setCompoundDrawables(null, null, drawable, null);
                            }
                            @Override
                            public void showAllDevice() {
                                // Takes the all-devices branch of itemClick only if a new
                                // GroupInfo has ID 0.
                                itemClick(new GroupInfo());
                            }
                        });
        dialog.show();
        dialog.toBindData(items);
    }

    @Override
    public void toEnterPhone(GuaGuaUserMobileDevice device) {
        // Opens the device's info activity once the presenter has finished connecting.
        YunPhoneInfoActivity.toYunPhoneInfoActivity(getContext(),device);
    }

    // ==========================================
    // GGPreDevicesRvAdapter.OnDeviceClickListener 实现
    // ==========================================

    @Override
    public void onDeviceClick(GuaGuaUserMobileDevice device, int position) {
        // In batch mode a tap only changes the selection. Deselecting is always allowed, but
        // selecting needs canSelect. Outside batch mode, HealthState 1 enters the phone, 3 shows
        // the busy toast, and any other value or missing info shows the fault toast.
        if (mAdapter.isBatchMode()) {
            // 批量操作模式：切换选中状态
            if (mAdapter.isSelected(device)) {
                mAdapter.toggleSelection(device);
                // Only the tapped card is rebound, so this depends on position matching the
                // device's row in the adapter.
                mAdapter.notifyItemChanged(position);
                updateSelectCount();
            } else if (mAdapter.canSelect(device)) {
                mAdapter.toggleSelection(device);
                mAdapter.notifyItemChanged(position);
                updateSelectCount();
            } else {
                ToastUtils.showShort(getString(R.string.guagua_home_fault_contact_service));
            }
        } else if (device.MobileDeviceInfo != null && device.MobileDeviceInfo.HealthState == 1) {
            enterYunPhone(device);
        } else if (device.MobileDeviceInfo != null && device.MobileDeviceInfo.HealthState == 3) {
            ToastUtils.showShort(getString(R.string.guagua_home_device_operating));
        } else {
            ToastUtils.showShort(getString(R.string.guagua_home_fault_contact_service));
        }
    }

    /**
     * This check is repeated because enterYunPhone is reached from the grid, the info dialog and
     * the screenshot dialog.
     */
    private void enterYunPhone(GuaGuaUserMobileDevice device) {
        if (device == null || device.MobileDeviceInfo == null) {
            return;
        }
        if (device.MobileDeviceInfo.HealthState == 3) {
            ToastUtils.showShort(getString(R.string.guagua_home_device_operating));
            return;
        }
        // The ID is recorded before connecting so that onResume can refresh this device's cover
        // when the user comes back.
        mLastEnteredDeviceId = device.MobileDeviceInfo.MobileDeviceID;
        mPresenter.toConnectPhone(device);
    }

    /**
     * 点击预置机卡片更多：弹出设备信息弹窗
     */
    private void onDeviceMoreClick(GuaGuaUserMobileDevice device, int position) {
        // The info dialog is blocked in batch mode. position is not used, so the screenshot dialog
        // passes -1.
        if (mAdapter.isBatchMode()) {
            return;
        }
        if (device == null || device.MobileDeviceInfo == null) {
            return;
        }
        new GGPreDeviceInfoDialog(getContext(), device, mInfoCallback).show();
    }

    /**
     * Callbacks from the device info dialog. They act on the fragment's lists and the presenter,
     * so they run only while the view is alive.
     */
    private final IDeviceDetialCallback mInfoCallback = new IDeviceDetialCallback() {
        @Override
        public void interYun(GuaGuaUserMobileDevice d) {
            // Uses the same HealthState routing as a normal grid tap: 1 enters, 3 shows the busy
            // toast, anything else shows the fault toast.
            if (d != null && d.MobileDeviceInfo != null
                    && d.MobileDeviceInfo.HealthState == 1) {
                enterYunPhone(d);
            } else if (d != null && d.MobileDeviceInfo != null
                    && d.MobileDeviceInfo.HealthState == 3) {
                ToastUtils.showShort(getString(R.string.guagua_home_device_operating));
            } else {
                ToastUtils.showShort(getString(R.string.guagua_home_fault_contact_service));
            }
        }

        @Override
        public void restart(GuaGuaUserMobileDevice device) {
            if (device == null || device.MobileDeviceInfo == null) {
                return;
            }
            // The device is marked restarting (3) on the object itself and in the repository
            // before anything is sent, so the overlay shows at once.
            device.MobileDeviceInfo.HealthState = 3;
            GGDeviceRepository.getInstance().markDeviceRestarting(device.MobileDeviceInfo.MobileDeviceID);
            long targetId = device.MobileDeviceInfo.MobileDeviceID;
            // The matching entry in mFilteredDevices is also marked, in case it is a different
            // instance. ID 0 skips the search, and only the first match changes.
            if (targetId != 0) {
                for (GuaGuaUserMobileDevice item : mFilteredDevices) {
                    if (item != null && item.MobileDeviceInfo != null
                            && item.MobileDeviceInfo.MobileDeviceID == targetId) {
                        item.MobileDeviceInfo.HealthState = 3;
                        break;
                    }
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (mPreShotDlg != null && mPreShotDlg.isShowing()) {
                mPreShotDlg.updateDeviceList(new ArrayList<>(mFilteredDevices));
                mPreShotDlg.refreshCurrentDevice();
            }
            // The access token is taken from the second DeviceToken entry. With fewer than two
            // entries an empty token is sent.
            String accessToken = device.MobileDeviceInfo.DeviceToken != null
                    && device.MobileDeviceInfo.DeviceToken.size() > 1
                    ? device.MobileDeviceInfo.DeviceToken.get(1).AccessToken
                    : "";
            // Both callbacks are empty, so state 3 is cleared only by a
            // GuaguaLocalDeviceStateExpired event or by a list reload.
            RestartSoketManager.getInstance().sendMessage(device.MobileDeviceInfo.MobileDeviceID,
                    device.MobileDeviceInfo.LocalIP, device.MobileDeviceInfo.WebRTCPort, accessToken,
                    new RestartSoketManager.RestartCallback() {
                        @Override
                        public void RestartCallback(String info) {
                        }

                        @Override
                        public void RestartFail() {
                        }
                    });
        }

        @Override
        public void edit(GuaGuaUserMobileDevice d, int position) {
            if (d == null || d.MobileDeviceInfo == null) {
                return;
            }
            // The dialog opens with the current name filled in. A non-empty result goes to the
            // presenter, which reports back through onChangeNameSuccess.
            ChangeNameDialog changeNameDialog = new ChangeNameDialog(getContext(), d.MobileDeviceInfo.MobileName, getString(R.string.change_name));
            changeNameDialog.setOnNameConfirmListener(name -> {
                if (!TextUtils.isEmpty(name)) {
                    if (mPresenter != null) {
                        mPresenter.toChangeName(d, name);
                    }
                } else {
                    ToastUtils.showShort("请输入修改名称");
                }
            });
            changeNameDialog.show();
        }

        @Override
        public void buy(GuaGuaUserMobileDevice d) {
            // Passing the device makes openWebPage add its ModelID and DeviceOrderID, because the
            // title is "手机续费".
            openWebPage(PreManager.getInstance().getAppOpenPageUrl(8004), "手机续费", d);
        }
    };
    //点击快照：打开截图预览弹窗
    private void onDeviceShotScreenClick(GuaGuaUserMobileDevice device, int position, Bitmap snapshotBitmap) {
        // The dialog pages through a copy of the current filtered list, starting at the tapped
        // position.
        if (device == null || device.MobileDeviceInfo == null) {
            return;
        }
        ArrayList<GuaGuaUserMobileDevice> list = new ArrayList<>(mFilteredDevices);
        GGPreShotScreenDlg preShotScreenDlg = new GGPreShotScreenDlg(getContext(), list, position);
        // The more button reuses onDeviceMoreClick with position -1, so it is also blocked in
        // batch mode.
        preShotScreenDlg.setOnMoreClickListener(d -> onDeviceMoreClick(d, -1));
        preShotScreenDlg.setOnGoInClickListener(d -> {
            if (d != null && d.MobileDeviceInfo != null && d.MobileDeviceInfo.HealthState == 1) {
                enterYunPhone(d);
            } else if (d != null && d.MobileDeviceInfo != null && d.MobileDeviceInfo.HealthState == 3) {
                ToastUtils.showShort(getString(R.string.guagua_home_device_operating));
            } else {
                ToastUtils.showShort(getString(R.string.guagua_home_fault_contact_service));
            }
        });
        // The dialog is stored before it is shown so that the refresh handlers can find it.
        mPreShotDlg = preShotScreenDlg;
        preShotScreenDlg.setOnDismissListener(dialog -> {
            // The reference is cleared only if it still points to this dialog, so dismissing an
            // older one cannot drop a newer one.
            if (mPreShotDlg == preShotScreenDlg) {
                mPreShotDlg = null;
            }
        });
        preShotScreenDlg.show();
    }
    private void openWebPage(String url, String title, GuaGuaUserMobileDevice device) {
        WebViewReqInfo webViewReqInfo = new WebViewReqInfo();
        webViewReqInfo.ChannelName = ReqCfg.getChannelName();
        // Device fields are added only when a device is given and the title is exactly "手机续费". The
        // empty-state and banner calls pass null.
        if(device != null && title.equals("手机续费")){
            webViewReqInfo.ModelID = device.ModelID;
            webViewReqInfo.DeviceOrderID = device.DeviceOrderID;
        }
        // requireContext throws IllegalStateException if the fragment is not attached. The second
        // argument to mapJsonForWeb tells it whether the URL already has a query string.
        WebViewActivity.toActivity(requireContext(), url + webViewReqInfo.mapJsonForWeb(url.contains("?")), title);
    }


    /**
     * 应用分组过滤，刷新列表显示
     */
    private void applyGroupFilter() {
        // Group filtering is not done here. The chosen group goes to the presenter through
        // setGroup, so the list that arrives is used as is, and only the keyword filter is layered
        // on top.
        mFilteredDevices.clear();
        mFilteredDevices.addAll(mAllDevices);  // 全部设备，无需过滤
        // 如果有关键词，再叠加搜索过滤
        if (!TextUtils.isEmpty(mKeyword)) {
            // 从 mAllDevices 中按关键词重新过滤
            mFilteredDevices.clear();
            // Uses the same match as filterByKeyword: case-sensitive substring on the name or the
            // order-ID text.
            for (GuaGuaUserMobileDevice device : mAllDevices) {
                String name = device.MobileDeviceInfo != null ? device.MobileDeviceInfo.MobileName : "";
                long orderId = device.DeviceOrderID;
                if (name.contains(mKeyword) || String.valueOf(orderId).contains(mKeyword)) {
                    mFilteredDevices.add(device);
                }
            }
        }
        mAdapter.setDevices(mFilteredDevices);
        updateEmptyView();
        updateGroupText();
    }

    /**
     * 更新分组文本显示
     */
    private void updateGroupText() {
        // A keyword takes priority over the group name. Otherwise the label shows the chosen
        // group's name, or the all-devices text when none is set or its name is empty. For
        // example, group "A" with 5 devices reads "A(5)".
        int count = mFilteredDevices.size();
        if (!TextUtils.isEmpty(mKeyword)) {
            tvGroup.setText("搜索结果(" + count + ")");
            return;
        }
        if (mSelectedGroupInfo != null) {
            String groupName = !TextUtils.isEmpty(mSelectedGroupInfo.Name)
                    ? mSelectedGroupInfo.Name : getString(R.string.all_device);
            tvGroup.setText(groupName + "(" + count + ")");
        } else {
            tvGroup.setText(getString(R.string.all_device) + "(" + count + ")");
        }
    }

    /**
     * 空状态显示逻辑
     */
    private void updateEmptyView() {
        // The grid and the empty view are mutually exclusive. A search that matches nothing also
        // shows the empty view.
        boolean isEmpty = mFilteredDevices.isEmpty();
        if (flPreEmpty != null) {
            flPreEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    // ==========================================
    // 私有辅助方法
    // ==========================================

    /**
     * 更新批量选择数量显示
     */
    private void updateSelectCount() {
        // The total is the filtered count, so during a search the label reads, for example,
        // "已选择2/5台云手机" for five matches.
        int selectedCount = mAdapter.getSelectedCount();
        int totalDevices = mFilteredDevices.size();
        tvBatchSelectCount.setText("已选择" + selectedCount + "/" + totalDevices + "台云手机");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause told the presenter the page was hidden, so the fragment's own visibility is
        // restored here.
        if (mPresenter != null) {
            mPresenter.setPageVisible(mPageVisible);
        }
        // Any refresh delayed while hidden runs here, once.
        if (mPageVisible && mRefreshPendingWhenVisible) {
            mRefreshPendingWhenVisible = false;
            requestRefreshWhenVisible("恢复可见补偿刷新");
        }
        // 数据丢失时兜底初始化
        if (mAdapter != null && mAllDevices.isEmpty()) {
            mPresenter.initData();
            mPresenter.loadGroupList();
        }
        // The stored device is used once: it is reset before the adapter refreshes that device's
        // cover.
        if (mLastEnteredDeviceId != -1) {
            long targetId = mLastEnteredDeviceId;
            mLastEnteredDeviceId = -1;
            if (mAdapter != null) {
                mAdapter.refreshCoverForDevice(targetId);
            }
        }
    }

    @Override
    public void onPause() {
        // Only the presenter is told. mPageVisible stays as it is, so event handlers still act as
        // if the page were visible.
        if (mPresenter != null) {
            mPresenter.setPageVisible(false);
        }
        super.onPause();
    }

    /**
     * 由主页面调用，同步瓜瓜群控的可见状态。
     */
    public void setPageVisible(boolean visible) {
        // The main page drives this. Turning visible replays one pending refresh, and turning
        // hidden only records the state.
        long start = SystemClock.elapsedRealtime();
        mPageVisible = visible;
        if (mPresenter != null) {
            mPresenter.setPageVisible(visible);
        }
        if (visible && mRefreshPendingWhenVisible) {
            mRefreshPendingWhenVisible = false;
            requestRefreshWhenVisible("主页面恢复可见补偿刷新");
        }
        MLog.d(PERF_TAG, "更新瓜瓜群控可见状态："
                + "pageVisible=" + mPageVisible
                + ", pendingRefresh=" + mRefreshPendingWhenVisible
                + ", 耗时=" + (SystemClock.elapsedRealtime() - start) + "ms");
    }

    /**
     * A hidden page or a missing presenter turns the request into the pending flag. Otherwise the
     * presenter reloads, and the result comes back through setDeviceList.
     */
    private void requestRefreshWhenVisible(String reason) {
        if (!mPageVisible || mPresenter == null) {
            mRefreshPendingWhenVisible = true;
            MLog.d(PERF_TAG, "瓜瓜群控刷新已合并：reason=" + reason + ", pageVisible=" + mPageVisible);
            return;
        }
        MLog.d(PERF_TAG, "瓜瓜群控开始刷新：reason=" + reason);
        mPresenter.frashList();
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops events from reaching handlers whose views are about to be
        // nulled. The dialog, adapters, listener and animation are released before the base class
        // tears down the view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPreShotDlg != null) {
            mPreShotDlg.dismiss();
            mPreShotDlg = null;
        }
        if (mAdapter != null) {
            mAdapter.release();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (rvBottom1 != null) {
            rvBottom1.setAdapter(null);
        }
        if (bottomFunctionAdapter != null) {
            bottomFunctionAdapter.setOnFunctionClickListener(null);
        }
        if (animation != null) {
            animation.cancel();
        }
        super.onDestroyView();
        clearViewReferences();
        MLog.d(PERF_TAG, "瓜瓜群控 View 资源已释放");
    }

    /**
     * Nulls every view field, the content view and both adapters. mAllDevices and the other data
     * fields stay, so they survive into a recreated view.
     */
    private void clearViewReferences() {
        mContentView = null;
        llBatchTop = null;
        tvBatchSelectCount = null;
        tvBatchAllSelect = null;
        tvBatchAllUnselect = null;
        flNoBatchTop = null;
        ivBuy = null;
        ivBack = null;
        ivRefresh = null;
        ivSelectCount = null;
        ivMsg = null;
        animation = null;
        ivSanj = null;
        llCount = null;
        tv2 = null;
        tv3 = null;
        tv4 = null;
        tvGroup = null;
        etKeyWord = null;
        tvKeyWordCancel = null;
        ivSort = null;
        ivSearch = null;
        smartRefreshLayout = null;
        recyclerView = null;
        flPreEmpty = null;
        rvBottom1 = null;
        flLessCount = null;
        tvLessCount = null;
        mAdapter = null;
        bottomFunctionAdapter = null;
    }

    @Override
    public void onDestroy() {
        // Repeats the cleanup from onDestroyView. Both steps are guarded, so running them a second
        // time does nothing.
        super.onDestroy();
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 底部功能项数据模型
     */
    private static class BottomFunctionItem {
        /**
         * Describes one bottom-menu cell. isBatch selects the larger icon size, and isPlaceholder
         * makes the cell an empty spacer.
         */
        final String name;
        final int iconOpenRes;
        final int iconCloseRes;
        final boolean isBatch;
        final boolean isPlaceholder;

        /**
         * The four-argument form always builds a real, non-placeholder item.
         */
        BottomFunctionItem(String name, int iconOpenRes, int iconCloseRes, boolean isBatch) {
            this(name, iconOpenRes, iconCloseRes, isBatch, false);
        }

        BottomFunctionItem(String name, int iconOpenRes, int iconCloseRes, boolean isBatch, boolean isPlaceholder) {
            this.name = name;
            this.iconOpenRes = iconOpenRes;
            this.iconCloseRes = iconCloseRes;
            this.isBatch = isBatch;
            this.isPlaceholder = isPlaceholder;
        }
    }

    // ============ 底部功能菜单适配器 ============
    private class BottomFunctionAdapter extends RecyclerView.Adapter<BottomFunctionAdapter.ViewHolder> {
        /**
         * This is the fragment's mBottomFunctions list itself, not a copy.
         */
        private final List<BottomFunctionItem> mItems;
        private boolean mIsBatchMode = false;
        private OnFunctionClick mListener;

        BottomFunctionAdapter(List<BottomFunctionItem> items) {
            this.mItems = items;
        }

        /**
         * A change of mode rebinds every cell so each icon switches between its open and close
         * versions.
         */
        void setBatchMode(boolean batchMode) {
            this.mIsBatchMode = batchMode;
            notifyDataSetChanged();
        }

        void setOnFunctionClickListener(OnFunctionClick listener) {
            this.mListener = listener;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView ivLogo;
            final TextView tvName;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_pre_bottom_item_logo);
                tvName = itemView.findViewById(R.id.tv_pre_bottom_item_name);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gg_pre_bottom_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BottomFunctionItem item = mItems.get(position);

            // INVISIBLE keeps the cell's space in the five-column row. The click listener is
            // cleared because the holder may be reused from a real item.
            if (item.isPlaceholder) {
                holder.ivLogo.setVisibility(View.INVISIBLE);
                holder.tvName.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
                return;
            }

            // Visibility is restored because a reused holder may have been a placeholder.
            holder.ivLogo.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);

            // Every real item shows its open icon in batch mode and its close icon otherwise.
            holder.ivLogo.setImageResource(mIsBatchMode ? item.iconOpenRes : item.iconCloseRes);
            ViewGroup.LayoutParams params = holder.ivLogo.getLayoutParams();
            if (item.isBatch) {
                // The batch item's icon is 37x18 dp, while the others are 24x24 dp. The sizes are
                // converted to pixels through ScreenUtil.
                params.width = ScreenUtil.dip2px(getContext(), 37);
                params.height = ScreenUtil.dip2px(getContext(), 18);
            } else {
                params.width = ScreenUtil.dip2px(getContext(), 24);
                params.height = ScreenUtil.dip2px(getContext(), 24);
            }
            holder.ivLogo.setLayoutParams(params);

            holder.tvName.setText(item.name);

            // The listener keeps the bound position and name. The fragment matches on the name.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onFunctionClick(position, item.name);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * 分组列表适配器
     */
    private static class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
        /**
         * Shows group names with counts taken from a parallel list, where a missing count shows 0.
         * For example, names ["A","B"] with counts [5] show "A(5)" and "B(0)". The check mark sits
         * on the index given to the constructor, and since that field is final, moving it needs a
         * new adapter.
         */
        private final List<String> mNames;
        private final List<Integer> mCounts;
        private final int mSelectedIndex;
        private final OnGroupSelectedListener mListener;

        interface OnGroupSelectedListener {
            void onGroupSelected(int position);
        }

        GroupAdapter(List<String> names, List<Integer> counts, int selectedIndex, OnGroupSelectedListener listener) {
            this.mNames = names;
            this.mCounts = counts;
            this.mSelectedIndex = selectedIndex;
            this.mListener = listener;
        }

        static class GroupViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            ImageView ivCheck;

            GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.gg_pre_group_item_tv_name);
                ivCheck = itemView.findViewById(R.id.gg_pre_group_item_iv_check);
            }
        }

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gg_pre_group, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
            String name = mNames.get(position);
            int count = (mCounts != null && position < mCounts.size()) ? mCounts.get(position) : 0;
            holder.tvName.setText(name + "(" + count + ")");

            holder.ivCheck.setVisibility(position == mSelectedIndex ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    // The current adapter position is passed, not the one at bind time.
                    // RecyclerView returns NO_POSITION (-1) for it while the item's layout is
                    // pending.
                    mListener.onGroupSelected(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mNames.size();
        }
    }
}
