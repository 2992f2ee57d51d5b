/*
 * Builds the "mine" page: it binds the views, fills two two-column service grids, shows an ad
 * banner with a dot indicator, and sets a background image chosen by the user's device model. The
 * presenter's initdata rebuilds the service lists and calls setSuccessData, which fills both
 * adapters, the name and ID texts, and the background. Reloads happen in initData, on every
 * onResume and on the system-init event, and the background also changes on device-change events.
 * EventBus is registered in initView and unregistered in onDestroyView. Clicks route to login,
 * settings, the clipboard or web pages built from stored URLs.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evtedex.commcon.manager.AdManager;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.adpter.HomeAdAdapter;
import com.example.guaguayunsdk.adpter.MineServiceAdapter;
import com.example.guaguayunsdk.bean.MineServiceBean;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.ui.login.LoginActivity;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.lib.base.mvp.page.BaseMVPFragment;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.AdInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.soket.WebViewReqInfo;
import com.almenia.data.model.UserManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFrament extends BaseMVPFragment<MineContractFragment.Presenter, MineContractFragment.View> implements MineContractFragment.View, View.OnClickListener {
    /**
     * Location key passed to AdManager.getAdList, so the banner shows only the ads stored under
     * this location.
     */
    private static final int MINE_AD_LOCATION = 1;
    private FrameLayout flRoot;
    private ImageView ivBg;
    private ImageView ivClearSp;
    private ImageView ivMsg;
    private TextView tvMsgRedCount;  //消息条数
    private TextView tvBottomMsgTip;  //消息
    private TextView tvName; //名称
    private TextView tvID; //ID
    private ImageView ivIDCopy; //复制ID
    private TextView tvUnLogin; //未登录
    private ImageView ivSet; //设置
    private FrameLayout rlBanner;
    private Banner banner;
    private LinearLayout bannerIndicator;
    private RecyclerView rvLeft;
    private RecyclerView rvRight;
    private MineServiceAdapter rvLeftAdapter;
    private MineServiceAdapter rvRightAdapter;
    private FrameLayout flRightPanel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * The adapters created here are used without null checks by initListener and setSuccessData,
     * so this method must run before either of them.
     */
    @Override
    protected void initView() {
        // 初始化各个组件
        flRoot = mContentView.findViewById(R.id.fl_mime_root);
        ivBg = mContentView.findViewById(R.id.iv_mime_bg);
        ivClearSp = mContentView.findViewById(R.id.iv_fragment_mime_clear_sp);
        ivClearSp.setVisibility(View.GONE);
        ivMsg = mContentView.findViewById(R.id.iv_mime_msg);
        tvMsgRedCount = mContentView.findViewById(R.id.tv_fragment_mime_msg_count);
        tvBottomMsgTip = mContentView.findViewById(R.id.tv_fragment_mime_msg_tip);
        tvName = mContentView.findViewById(R.id.tv_fragment_mime_name);
        tvID = mContentView.findViewById(R.id.tv_fragment_mime_id);
        ivIDCopy = mContentView.findViewById(R.id.iv_fragment_mime_copy);
        tvUnLogin = mContentView.findViewById(R.id.tv_fragment_mime_unlogin);
        ivSet = mContentView.findViewById(R.id.iv_mime_set);
        rlBanner = mContentView.findViewById(R.id.rl_banner);
        banner = mContentView.findViewById(R.id.banner_mine);
        bannerIndicator = mContentView.findViewById(R.id.banner_mine_indicator);
        rvLeft = mContentView.findViewById(R.id.rv_mine_top_left);
        flRightPanel = mContentView.findViewById(R.id.fl_mime_right_panel);
        rvRight = mContentView.findViewById(R.id.rv_mine_top_right);

        // 初始化左侧列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvLeft.setLayoutManager(gridLayoutManager);
        rvLeftAdapter = new MineServiceAdapter();
        rvLeft.setAdapter(rvLeftAdapter);

        // 初始化右侧列表
        GridLayoutManager gridRightLayoutManager = new GridLayoutManager(getContext(), 2);
        rvRight.setLayoutManager(gridRightLayoutManager);
        rvRightAdapter = new MineServiceAdapter();
        rvRight.setAdapter(rvRightAdapter);

        // 隐藏未读消息提示
        tvMsgRedCount.setVisibility(View.GONE);
        tvBottomMsgTip.setVisibility(View.GONE);

        // Registers the banner to follow this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this);
        refreshAdBanner();

        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated initView from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        applyBackgroundMode();
    }

    /**
     * Runs from initView and again on every onResume, so the ad list is re-read from AdManager
     * each time the page returns.
     */
    private void refreshAdBanner() {
        if (rlBanner == null || banner == null || getContext() == null) {
            return;
        }
        List<AdInfo> adList = AdManager.getInstance().getAdList(MINE_AD_LOCATION);
        // With no ads, the dots are cleared and the banner area is hidden completely, so stale dots
        // or pages from an earlier load never show (the banner takes no null adapter).
        if (adList == null || adList.isEmpty()) {
            bannerIndicator.removeAllViews();
            bannerIndicator.setVisibility(View.GONE);
            rlBanner.setVisibility(View.GONE);
            return;
        }
        // A new adapter replaces any earlier one, and the click lambda can cast data to AdInfo
        // because the adapter is built from AdInfo items.
        banner.setAdapter(new HomeAdAdapter(adList));
        banner.setOnBannerListener((data, position) -> handleAdClick((AdInfo) data));
        setupBannerIndicator(adList.size());
        rlBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the dot row from scratch: one dot per ad with the first one highlighted, and hidden
     * for zero or one ad. Example: at density 2.0 each dot is 12 px with 2 px side margins, so
     * three ads give a row 3 × 16 = 48 px wide.
     */
    private void setupBannerIndicator(int count) {
        if (bannerIndicator == null) {
            return;
        }
        bannerIndicator.removeAllViews();
        if (count <= 1) {
            bannerIndicator.setVisibility(View.GONE);
            return;
        }
        bannerIndicator.setVisibility(View.VISIBLE);
        float density = bannerIndicator.getResources().getDisplayMetrics().density;
        int dotSize = (int) (6 * density);
        int dotMargin = (int) (1 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(bannerIndicator.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotMargin, 0, dotMargin, 0);
            dot.setLayoutParams(params);
            dot.setBackground(dotDrawable(i == 0));
            bannerIndicator.addView(dot);
        }
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageSelected(int position) {
                // Positions outside the current dot count are ignored, so no dot is repainted for
                // them.
                if (position < 0 || position >= bannerIndicator.getChildCount()) {
                    return;
                }
                for (int i = 0; i < bannerIndicator.getChildCount(); i++) {
                    bannerIndicator.getChildAt(i).setBackground(dotDrawable(i == position));
                }
            }
            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Each dot gets its own new drawable; a selected dot is solid white, and any other dot is
     * white with alpha 0x7F, about half opacity.
     */
    private GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? Color.WHITE : 0x7FFFFFFF);
        return drawable;
    }

    /**
     * JumpType 1 opens the URL outside the app in a new task, and JumpType 2 opens it in
     * WebViewActivity with the ad's title. Other types, a null ad and a blank URL do nothing.
     */
    private void handleAdClick(AdInfo item) {
        if (item == null || StringUtil.isBlank(item.JumpUrl) || getContext() == null) {
            return;
        }
        if (item.JumpType == 1) {
            // startActivity throws when no app can handle the URI; that is caught and printed
            // instead of crashing the page.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.JumpUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.JumpType == 2) {
            WebViewActivity.toActivity(getContext(), item.JumpUrl, item.JumpTitle);
        }
    }

    private void applyBackgroundMode() {
        if (ivBg == null) {
            return;
        }
        updateModelBackground();
    }

    /**
     * Takes the model ID of the first device in the user's list, or 0 when the list is null, empty
     * or starts with a null entry.
     */
    private void updateModelBackground() {
        List<GuaGuaUserMobileDevice> devices = UserManager.getInstance().getUserMobileDeviceList();
        long modelId = 0;
        if (devices != null && !devices.isEmpty() && devices.get(0) != null) {
            modelId = devices.get(0).ModelID;
        }
        updateModelBackground(modelId);
    }

    /**
     * A blank icon clears the image, so the previous model's background does not stay on screen;
     * any exception is printed rather than thrown.
     */
    private void updateModelBackground(long modelId) {
        if (ivBg == null || getContext() == null) {
            return;
        }
        try {
            String backIcon = PreManager.getInstance().getModelIDBackIcon(modelId);
            if (!StringUtil.isBlank(backIcon)) {
                Glide.with(this).load(backIcon).centerCrop().into(ivBg);
            } else {
                ivBg.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because it touches views, and it uses the event's own modelId
     * instead of the first device in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuaguaHomeDeviceChange(Event.GuaguaHomeDeviceChange event) {
        if (event != null) {
            updateModelBackground(event.modelId);
        }
    }

    /**
     * Re-runs the presenter, so both grids are rebuilt from whatever page URLs PreManager holds at
     * that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysInitLoaded(Event.GuaguaSysInitLoaded event) {
        if (mPresenter != null) {
            mPresenter.initdata();
        }
    }

    @Override
    protected void initData() {
        mPresenter.initdata();
    }

    @Override
    protected void initListener() {
        ivClearSp.setOnClickListener(this);
        ivMsg.setOnClickListener(this);
        tvName.setOnClickListener(this);
        ivIDCopy.setOnClickListener(this);
        tvUnLogin.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        rvLeftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<MineServiceBean> data = rvLeftAdapter.getData();
                // Guards against a stale or out-of-range position before indexing the adapter
                // data; the right grid below does the same.
                if (data == null || position < 0 || position >= data.size()) return;
                handleItemClick(data.get(position));
            }
        });
        rvRightAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<MineServiceBean> data = rvRightAdapter.getData();
                if (data == null || position < 0 || position >= data.size()) return;
                handleItemClick(data.get(position));
            }
        });
    }

    /**
     * Three names are handled natively and return early. Any other item opens its URL in a web
     * view titled with the item name, and an item with a blank URL does nothing. Example: "订单查询"
     * with a stored URL opens that URL plus the appended request data.
     */
    private void handleItemClick(MineServiceBean item) {
        if (item == null) return;
        if ("隐私设置".equals(item.name)) {
            com.example.guaguayunsdk.ui.mine.AboutActivity.toAboutActivity(getContext());
            return;
        } else if ("分享".equals(item.name)) {
            ToastUtils.showShort("分享待接入");
            return;
        }else if("授权码".equals(item.name)){
            AuthorizationCodeActivity.toActivity(getContext());
            return;
        }
        String url = item.url;
        if (!StringUtil.isBlank(url)) {
            WebViewReqInfo webViewReqInfo = new WebViewReqInfo();
            // The text from mapJsonForWeb is appended directly to the URL, and the boolean tells
            // it whether the URL already contains a '?'.
            WebViewActivity.toActivity(getContext(), url + webViewReqInfo.mapJsonForWeb(url.contains("?")), item.name);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID, so only the views given this listener in initListener reach a
        // branch.
        int id = v.getId();
        if (id == R.id.tv_fragment_mime_unlogin) {
            LoginActivity.toLoginActivity(getContext());
        } else if (id == R.id.iv_fragment_mime_clear_sp) {
            ToastUtils.showShort("调试清除");
        } else if (id == R.id.iv_fragment_mime_copy) {//复制用户ID
            long userId = UserManager.getInstance().getUserId();
            // Only a positive user ID is copied; for 0 or below nothing is copied and no toast
            // appears.
            if (userId > 0) {
                ClipboardUtils.copyText(String.valueOf(userId));
                ToastUtils.showShort(R.string.copy_clipboard_success);
            }
        } else if (id == R.id.iv_mime_set) {//设置界面
            SetActivity.toActivity(getContext());
        } else if (id == R.id.iv_mime_msg) {//消息界面
            // The message page URL is stored under key 6002, and when it is blank the tap does
            // nothing.
            String appOpenPageUrl = PreManager.getInstance().getAppOpenPageUrl(6002L);
            if(StringUtil.isBlank(appOpenPageUrl))
            {
                return;
            }
            //站内信在线跳转
            WebViewReqInfo webViewReqInfo = new WebViewReqInfo();
            WebViewActivity.toActivity(getContext(),appOpenPageUrl + webViewReqInfo.mapJsonForWeb(appOpenPageUrl.contains("?")),"站内信");
        }
    }

    /**
     * @param listLeft  数据1
     * @param listRight 数据2
     */
    @Override
    public void setSuccessData(List<MineServiceBean> listLeft, List<MineServiceBean> listRight) {
        // Called by the presenter after every initdata, so the name, the ID and the background are
        // refreshed along with both grids.
        rvLeftAdapter.setList(listLeft);
        rvRightAdapter.setList(listRight);
        if (tvName != null) {
            // 显示昵称，为空时显示空字符串
            String name = UserManager.getInstance().getUserName();
            tvName.setText(StringUtil.isBlank(name) ? "" : name);
        }
        if (tvID != null) {
            long userId = UserManager.getInstance().getUserId();
            // The ID is shown even when it is 0, as "ID:0".
            tvID.setText("ID:" + userId);
        }
        updateModelBackground();
    }

    @Override
    public void onResume() {
        // Reloading here means service entries added or removed in PreManager while the page was
        // hidden show up on return.
        super.onResume();
        // 每次回到页面都刷新服务列表和广告
        if (mPresenter != null) {
            mPresenter.initdata();
        }
        refreshAdBanner();
    }

    @Override
    protected MineContractFragment.View getMvpView() {
        return this;
    }

    @Override
    protected MineContractFragment.Presenter getPresenter() {
        // Returns a new presenter instance on each call.
        return new MinePresener();
    }

    @Override
    public void setName(String name, String phone) {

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

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops events from touching view fields that
        // belong to a destroyed view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
