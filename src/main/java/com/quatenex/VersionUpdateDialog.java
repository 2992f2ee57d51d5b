/*
 * Shows a full-screen, non-cancelable prompt for a new app version and drives its download screen.
 * The constructor keeps the version info and listener; initData hands the info to a
 * VersionUpdateDialogPresenter, which calls setInfo back to fill the labels and hide the close
 * controls for forced updates. Tapping update either asks the presenter to download the package,
 * which then reports through onPrepare, onProgress, onComplete and onFail, or opens the store
 * page. Closing and a finished download are passed to the listener.
 */
package com.quatenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtedex.utils.StringUtil;
import com.mivatia.sdk.R;
import com.gyf.immersionbar.ImmersionBar;
import com.lib.base.mvp.page.BaseMVPDialog;
import com.lib.base.widget.roundprogress.RoundCornerProgressBar;
import com.almenia.data.bean.resp.GetAppVersionRespInfo;

import java.io.File;

public class VersionUpdateDialog extends BaseMVPDialog<VersionUpdateDialogContract.Presenter, VersionUpdateDialogContract.View>
        implements VersionUpdateDialogContract.View, View.OnClickListener {
    private FrameLayout flRoot;
    private RelativeLayout rlMain;
    private ImageView ivClose;
    private TextView tvVersionName;
    private TextView tvPackageSize;
    private TextView tvContent;
    private TextView tvUpdate;
    private FrameLayout flLoadingStatus;
    private RoundCornerProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Read again on the update tap, where UrlType picks between downloading and the store page.
     */
    private GetAppVersionRespInfo versionRespInfo;
    private VersionUpdateDialogListener listener;
    /**
     * Must be an Activity, because the status bar setup and dismiss both cast it.
     */
    private Context context;

    public VersionUpdateDialog(Context context, GetAppVersionRespInfo versionRespInfo,
                               VersionUpdateDialogListener listener) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
        this.versionRespInfo = versionRespInfo;
        this.listener = listener;
    }

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        // While the dialog is shown the status bar is transparent with light icons; dismiss
        // switches the icons back to dark.
        ImmersionBar.with((Activity) context)
                .statusBarColor(android.R.color.transparent)
                .statusBarDarkFont(false)
                .init();
        Window window = getWindow();
        // With the decor padding removed and a MATCH_PARENT size, the root layout covers the whole
        // screen, so taps outside the card land on flRoot.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0f;//背景透明度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//窗口的宽度
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The flag is assigned rather than added, so it is the only flag left in these params.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Neither branch calls super, so no key reaches the dialog's default handling. The back
        // key is reported unhandled and every other key is reported as consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else
            return true;
    }

    @Override
    protected VersionUpdateDialogContract.Presenter getPresenter() {
        return new VersionUpdateDialogPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_version_update;
    }

    @Override
    protected void initView() {
        flRoot = findViewById(R.id.fl_dlg_version_update_root);
        rlMain = findViewById(R.id.fl_dlg_version_update_main);
        ivClose = findViewById(R.id.iv_dlg_version_update_start_close);
        tvVersionName = findViewById(R.id.tv_dlg_version_update_start_versionname);
        tvPackageSize = findViewById(R.id.tv_dlg_version_update_start_size);
        tvContent = findViewById(R.id.tv_dlg_version_update_start_content);
        tvUpdate = findViewById(R.id.tv_dlg_version_update_start_toupdate);
        flLoadingStatus = findViewById(R.id.fl_dlg_version_update_loading_status);
        progressBar = findViewById(R.id.progressbar_dlg_version_update_progress);
        tvProgress = findViewById(R.id.tv_dlg_version_update_progress);
    }

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(this);
        // onClick has no branch for rlMain. Registering it makes the card consume its own taps, so
        // they don't fall through to flRoot and close the dialog.
        rlMain.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.setVersionData(versionRespInfo);
    }

    @Override
    protected VersionUpdateDialogContract.View getMvpView() {
        return this;
    }

    @Override
    public void dismiss() {
        ImmersionBar.with((Activity) context)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Root taps arrive only while setInfo has left flRoot enabled, which is the non-forced
        // case. The listener is told before the dialog is dismissed.
        if (id == R.id.fl_dlg_version_update_root || id == R.id.iv_dlg_version_update_start_close) {
            if (listener != null) {
                listener.closeDialog();
            }
            dismiss();
        } else if (id == R.id.tv_dlg_version_update_start_toupdate) {
            // UrlType 1 means a direct package URL that the presenter downloads. Any other value,
            // or missing info, opens the store listing instead, and the dialog stays open either
            // way.
            if (versionRespInfo != null && versionRespInfo.UrlType == 1) {
                mPresenter.toUpdate();
            } else {
                transferToGooglePlay(context);
            }
        }
    }

    public void transferToGooglePlay(Context context) {
        try {
            // If the Play Store app is absent, startActivity throws and the exception is only
            // printed, so nothing visible happens. NEW_TASK lets the start work even from a
            // non-Activity context.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setInfo(GetAppVersionRespInfo versionRespInfo) {
        if (versionRespInfo != null) {
            // Example: AppVersionCode "2.3.1" shows as the new_version_ text followed by "v2.3.1".
            // A blank code still shows a bare "v".
            tvVersionName.setText(getContext().getResources().getString(R.string.new_version_) + "v" + (!StringUtil.isBlank(versionRespInfo.AppVersionCode) ? versionRespInfo.AppVersionCode : ""));
            tvPackageSize.setText(getContext().getResources().getString(R.string.new_version_size_) + (!StringUtil.isBlank(versionRespInfo.AppSize) ? versionRespInfo.AppSize : ""));
            tvContent.setText(!StringUtil.isBlank(versionRespInfo.UpdateContent) ? versionRespInfo.UpdateContent : "");
            if (versionRespInfo.UpdateType == 1) {//强制更新
                // Disabling flRoot and hiding ivClose removes both close paths in onClick, leaving
                // the update button as the only action.
                flRoot.setEnabled(false);
                ivClose.setVisibility(View.INVISIBLE);
            } else {
                flRoot.setEnabled(true);
                ivClose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPrepare() {
        flLoadingStatus.setVisibility(View.VISIBLE);
        tvUpdate.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(int progress) {
        // This shows the panel itself too, so progress appears even without onPrepare. Example: 42
        // sets the bar to 42 and the text to "42%".
        flLoadingStatus.setVisibility(View.VISIBLE);
        tvUpdate.setVisibility(View.GONE);
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    @Override
    public void onComplete(File apkPath) {
        // The update button comes back, and installing is left to the listener. The listener gets
        // the file as given, null included when there was no URL.
        flLoadingStatus.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.installApk(apkPath);
        }
    }

    @Override
    public void onFail() {
        // The button comes back so that another tap starts a fresh download.
        flLoadingStatus.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWait() {

    }

    @Override
    public void dismissWait() {

    }

    @Override
    public void showToast(String str) {

    }
}
