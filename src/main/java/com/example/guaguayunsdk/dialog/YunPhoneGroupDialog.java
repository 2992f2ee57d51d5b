/*
 * Full-screen, undimmed dialog that lists device groups and reports the user's choice to a
 * YunPhoneGroupDialogListener. The constructor stores the total device count, the currently
 * selected group (null meaning "all devices") and the listener. The window hook makes the dialog
 * cover the screen, initView wires the list adapter, and initData asks the presenter for groups
 * and positions the card. Group data reaches the adapter through toBindData, which prepends a
 * synthetic "all devices" row and marks the selection, or through showDeviceGroup, which shows a
 * list as given. Every path that dismisses the dialog first calls the listener's closeDilaog.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evtedex.utils.ScreenUtil;
import com.example.guaguayunsdk.adpter.YunPhoneGroupFragmentRvAdapter;
import com.mivatia.sdk.R;
import com.lib.base.mvp.page.BaseMVPDialog;
import com.lib.base.widget.MaxHeightRecyclerView;
import com.almenia.data.bean.base.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择组弹窗
 */
public class YunPhoneGroupDialog extends BaseMVPDialog<YunPhoneGroupDialogContract.Presenter, YunPhoneGroupDialogContract.View>
        implements View.OnClickListener, YunPhoneGroupDialogContract.View {
    private final Context context;
    private final YunPhoneGroupDialogListener listener;
    private YunPhoneGroupFragmentRvAdapter adapter;      //显示数据的适配器
    private MaxHeightRecyclerView recyclerView;     //列表控件
    private RelativeLayout rlMain;
    private FrameLayout flRoot;                      //根布局
    private TextView tvAllGroup;
    private TextView tvGroupManager;
    private CardView cardView;
    /**
     * Total device count, shown in the "all devices" label and copied into the synthetic first row
     * that toBindData builds.
     */
    private int DataCount;
    private final boolean isOpenCount;
    //当前选中的分组
    private final GroupInfo groupInfo;

    public YunPhoneGroupDialog(Context context,int dataCount,GroupInfo groupInfo,boolean isOpenCount, YunPhoneGroupDialogListener listener) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
        this.listener = listener;
        this.DataCount = dataCount;
        this.groupInfo = groupInfo;
        this.isOpenCount = isOpenCount;
    }


    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Zero dim keeps the content behind fully visible, and MATCH_PARENT with
        // FLAG_LAYOUT_IN_SCREEN lets the root layout and its tap-to-close area span the whole
        // screen; assigning flags replaces any flags already on the window rather than adding to
        // them.
        windowParams.dimAmount = 0.0f;        //设置背景透明度
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;     //控制显示宽度
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;   //控制显示高度
        windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;       //修改标志位为全屏 就可以全屏显示
        window.setAttributes(windowParams);
        //设置点外围不可消失
        setCancelable(false);
        // Together with setCancelable(false), neither the back key nor outside taps close the
        // dialog, so it closes only through the click handlers below, which also notify the
        // listener.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected YunPhoneGroupDialogContract.Presenter getPresenter() {
        return new YunPhoneGroupDialogPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_yun_phone_group;
    }

    @Override
    protected void initView() {
        flRoot = findViewById(R.id.fl_dlg_yun_phone_group_root);
        cardView = findViewById(R.id.cv_dlg_yun_phone_group);
        rlMain = findViewById(R.id.rl_dlg_yun_phone_group_main);
        tvAllGroup = findViewById(R.id.tv_dlg_yun_phone_group_all);
        recyclerView = findViewById(R.id.rv_dlg_yun_phone_group_list);
        tvGroupManager = findViewById(R.id.tv_dlg_yun_phone_group_manger);

        // The adapter must exist before initListener registers its item handler and before
        // toBindData or showDeviceGroup fill it.
        adapter = new YunPhoneGroupFragmentRvAdapter();
        recyclerView.setAdapter(adapter);
    }






    /**
     * Looks up the platform's status_bar_height dimension by resource name; when the lookup yields
     * 0 (not found) the method returns 0 instead of a size.
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    protected void initData() {
        //请求列表先
        mPresenter.getGroupList();

        // The cast requires the card's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();

        // Margins scale with the current screen: left is width*6/360 and top is height*70/780,
        // multiplied before dividing so integer division keeps precision; a 1080x2340 screen gives
        // an 18 px left and 210 px top margin.
        layoutParams.setMargins(ScreenUtil.getCurrentScreenWidth(context) * 6 / 360,
                ScreenUtil.getCurrentScreenHeight(context) * 70 / 780, 0 , 0);
        cardView.setLayoutParams(layoutParams);
        // The count follows the label in parentheses, so a count of 12 appends "(12)".
        tvAllGroup.setText(getContext().getResources().getString(R.string.all_device) + "(" + DataCount + ")");
    }

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(this);
        // Giving the inner panel its own click listener makes it consume taps, so touches on the
        // panel never reach the root layout's close handler; only taps outside it close the
        // dialog.
        rlMain.setOnClickListener(this);
        tvAllGroup.setOnClickListener(this);
        tvGroupManager.setOnClickListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //数据收集
                if (position == 0) {
                    mPresenter.collectData("Phone_all_default");
                }
                if (listener != null) {
                    // The adapter field is qualified with YunPhoneGroupDialog.this because the
                    // callback parameter of the same name shadows it; with no listener nothing is
                    // reported and the dialog stays open.
                    listener.itemClick(YunPhoneGroupDialog.this.adapter.getData().get(position));
                    listener.closeDilaog();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 绑定数据，从应用或者SDK接口获取的机型列表信息
     *
     */
    public void toBindData(List<GroupInfo> data) {
        //显示UI之类,新增数据
        List<GroupInfo> groupInfoList = new ArrayList<>();

        //构建机型列表
        GroupInfo deviceAll = new GroupInfo();
        //所有的机型数据
        deviceAll.ID = 0;
        // The synthetic row uses ID 0 and the dialog's total count, and is selected only when no
        // current group was passed in.
        deviceAll.DeviceCount = DataCount;
        deviceAll.Name = getContext().getResources().getString(R.string.all_device);
        if (groupInfo == null ){
            deviceAll.isSelect = true;
        }
        //显示 排除选中的类型
        groupInfoList.add(deviceAll);
        if (groupInfo != null) {
            //遍历选中的 并且加入到列表
            for (GroupInfo info : data) {
                // Only the first matching group is marked, on the caller's own objects; with
                // current group ID 5 and data IDs [3, 5], the final list is [all devices (ID 0),
                // 3, 5 selected].
                if (info.ID == groupInfo.ID) {
                    info.isSelect = true;
                    break;
                }
            }
        }
        //并且
        groupInfoList.addAll(data);
        // setNewInstance replaces the adapter's whole list with this one.
        adapter.setNewInstance(groupInfoList);
    }

    @Override
    public void onClick(View view) {
        //  关闭弹窗
        int id = view.getId();
        // Root-area taps close the dialog without choosing a group.
        if (id == R.id.fl_dlg_yun_phone_group_root) {
            listener.closeDilaog();
            dismiss();
        } else if (id == R.id.rl_dlg_yun_phone_group_main) {

        } else if (id == R.id.tv_dlg_yun_phone_group_all) {
            // The "all devices" label reports showAllDevice, not itemClick, before closing.
            listener.showAllDevice();
            //关闭弹窗
            listener.closeDilaog();
            dismiss();

        } else if (id == R.id.tv_dlg_yun_phone_group_manger) {
            //管理设备组
            try {
                // The event call is wrapped so a failure while collecting still lets the
                // navigation below run.
                mPresenter.collectData("Phone_all_set");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //管理设备组
            if (listener != null) {
                listener.groupManagerClick();
                listener.closeDilaog();
                dismiss();
            }
        }
    }

    /**
     * 刷新分组列表
     *
     * @param groupInfoList
     */
    @Override
    public void showDeviceGroup(List<GroupInfo> groupInfoList) {
        if (adapter != null) {
            // Unlike toBindData, this shows the given list as is, with no synthetic "all devices"
            // row and no selection marking, so position 0 is then the first real group.
            adapter.setNewInstance(groupInfoList);
        }
    }

    @Override
    protected YunPhoneGroupDialogContract.View getMvpView() {
        return this;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showWait() {

    }

    @Override
    public void dismissWait() {

    }
}
