/*
 * Shows the home screen as a two-page ViewPager, with a tab indicator kept in step with the
 * selected page. The first page is either the rental device list or the pre-order page, and the
 * second is the mine page. initView creates the views and fragments. initData relies on them: it
 * fills the page list, shows a wait dialog and has the presenter load devices, check the app
 * version and start notice polling. EventBus events switch the first page between modes, saving
 * the choice, or close the screen on logout. The presenter calls back to end the wait and to show
 * notice and update dialogs.
 */
package com.example.guaguayunsdk.ui.home;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.adpter.IndicatorHengRvAdapter;
import com.example.guaguayunsdk.dialog.GGMsgTipDialog;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.ui.hyunphone.GGPreDevicesFragment;
import com.example.guaguayunsdk.ui.hyunphone.YunPhoneFragment;
import com.example.guaguayunsdk.ui.mine.MineFrament;
import com.example.guaguayunsdk.util.ApkInstallHelper;
import com.quatenex.VersionUpdateDialog;
import com.quatenex.VersionUpdateDialogListener;
import com.mivatia.sdk.R;
import com.lib.base.widget.MaxHeightRecyclerView;
import com.lib.base.widget.adapter.MyAdapter;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.buildbean.IndicatorBean;
import com.almenia.data.bean.resp.GetAppVersionRespInfo;
import com.almenia.data.bean.resp.MsgInfo;
import com.almenia.data.model.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GgYunHomeActivity extends LocalMVPActivity<GgYunContract.Presenter, GgYunContract.View> implements GgYunContract.View {


    //首页列表数据adapter
    private IndicatorHengRvAdapter rvIndicatorAdapter;
    private MaxHeightRecyclerView rvIndicator;
    private ViewPager viewPager;

    private YunPhoneFragment yunPhoneListFragment;
    private GGPreDevicesFragment ggPreDevicesFragment;

    private MineFrament  mineFrament;


    private MyAdapter viewPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * One flag per page, handed by reference to MyAdapter. switchHomeModel sets index 0 to true
     * just before notifyDataSetChanged when it swaps the first page's fragment.
     */
    private boolean[] fragmentsUpdateFlag = {false, false};

    private int currentModel = 0;//0:租赁 1:预购

    public static void toGgYunHomeActivity(Context context,String token){
        Intent intent = new Intent(context, GgYunHomeActivity.class);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ggyunhome_activity;
    }

    @Override
    protected void initData() {
        initFragment();
        // MyAdapter gets this same list and array, so the set() calls in switchHomeModel change
        // its pages without building a new adapter.
        viewPagerAdapter = new MyAdapter(getSupportFragmentManager(),fragments,fragmentsUpdateFlag);
        // With only two pages, a limit of 1 keeps both pages' fragments alive while the other is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(viewPagerAdapter);
        // Ended by loginSuccess, or by the presenter's dismissWait call when the device list
        // request fails.
        showWait();
        String token = getIntent().getStringExtra("token");
        mPresenter.initData(token);//获取云手机列表
        mPresenter.startMsgPolling();
    }

    private void initFragment() {
        //读取缓存中的首页类型 默认租赁
        currentModel = SharedPreUtil.getInt(this, "sp_guagua_model", 0);
        // Any saved value other than 1, including the default 0, picks the rental list. A saved 1
        // gives pages [pre-order, mine].
        fragments.add(currentModel == 1 ? ggPreDevicesFragment : yunPhoneListFragment);//云手机租赁和预购切换
        fragments.add(mineFrament);
        List<IndicatorBean> temp = new ArrayList(2);
        for (int i = 0; i < 2; i++) {
            IndicatorBean bean = new IndicatorBean();
            // Two indicator entries, one per page, with the first selected to match the pager's
            // starting page.
            bean.isSelect = i == 0;
            temp.add(bean);
        }
        rvIndicatorAdapter.setList(temp);
    }

    //切换首页模式
    private void switchHomeModel(int model) {
        // Returns early when the mode is unchanged or before initFragment has filled the list.
        // Otherwise a fresh fragment replaces page 0 rather than reusing the one from initView.
        // Switching from 0 to 1 puts a new GGPreDevicesFragment at index 0, raises its flag and
        // notifies the adapter. Any model other than 1 takes the rental branch.
        if (currentModel == model) {
            return;
        }
        if (fragments.isEmpty()) {
            return;
        }
        currentModel = model;
        if (model == 1) {
            ggPreDevicesFragment = new GGPreDevicesFragment();
            fragments.set(0, ggPreDevicesFragment);
        } else {
            yunPhoneListFragment = new YunPhoneFragment();
            fragments.set(0, yunPhoneListFragment);
        }
        fragmentsUpdateFlag[0] = true;
        if (viewPagerAdapter != null) {
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, and the subscribers below run on the main
        // thread.
        EventBus.getDefault().register(this);
        //初始化本地数据
        PreManager.getInstance().load();
        viewPager = findViewById(R.id.vp_main);
        rvIndicator = findViewById(R.id.main_tab_indicator);
        rvIndicatorAdapter = new IndicatorHengRvAdapter();
        rvIndicator.setAdapter(rvIndicatorAdapter);
        //初始化云手机列表fragment
        yunPhoneListFragment = new YunPhoneFragment();
        //初始化云手机预购fragment
        ggPreDevicesFragment = new GGPreDevicesFragment();
        mineFrament = new MineFrament();

        }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 切换不同的tab，更新指示器选中状态
                if (rvIndicatorAdapter != null) {
                    // Marks only the entry at position as selected and refreshes every item.
                    // Selecting page 1 sets entry 0 to false and entry 1 to true.
                    for (int i = 0; i < rvIndicatorAdapter.getData().size(); i++) {
                        rvIndicatorAdapter.getData().get(i).isSelect = i == position;//改变当前数据
                        rvIndicatorAdapter.notifyItemChanged(i);//修改当前选中item Ui展示
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    @Override
    protected GgYunContract.Presenter getPresenter() {
        return new GgYunHomePresenter();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }




    /**
     * 退出登录时关闭页面
     *
     * @param loginOutEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(Event.LoginOutEvent loginOutEvent) {
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMode(Event.ShowMode mode) {
        // The choice is saved before switching, even when it equals the current mode. Any model
        // other than 0 or 1 is ignored.
        if (mode.model == 0) {//租赁
            SharedPreUtil.put(this, "sp_guagua_model", 0);
            switchHomeModel(0);
        } else if (mode.model == 1) {//预购
            SharedPreUtil.put(this, "sp_guagua_model", 1);
            switchHomeModel(1);
        }
    }



    @Override
    protected GgYunContract.View getMvpView() {
        return this;
    }

    @Override
    public void loginSuccess() {
        dismissWait();
        EventBus.getDefault().post(new Event.RefreshMainDevice());



    }


    @Override
    public void showMsgTip(MsgInfo msg) {
        // A dialog cannot be shown from a finishing or destroyed activity, and a null message has
        // nothing to show.
        if (msg == null || isFinishing() || isDestroyed()) {
            return;
        }
        // 记录 lastReadMsgId，避免重复弹出
        SharedPreUtil.put(this, "splastmsgid" + UserManager.getInstance().getUserId(), msg.ID);
        new GGMsgTipDialog(this, msg).show();
    }

    @Override
    public void showVersionUpdate(GetAppVersionRespInfo versionRespInfo) {
        new VersionUpdateDialog(this, versionRespInfo, new VersionUpdateDialogListener() {
            @Override
            public void closeDialog() {
            }

            @Override
            public void installApk(File apkPath) {
                // 未获得"安装未知应用"权限时先跳到设置页，回来后再点更新
                if (ApkInstallHelper.canInstall(GgYunHomeActivity.this)) {
                    // A null file is passed on as a null path.
                    ApkInstallHelper.install(GgYunHomeActivity.this, apkPath == null ? null : apkPath.getAbsolutePath());
                } else {
                    ApkInstallHelper.jumpToUnknownSourceSetting(GgYunHomeActivity.this);
                }
            }
        }).show();
    }
}
