/*
 * Bottom-card dialog that shows one cloud device's name, order ID and model icon, and turns taps
 * on its rows into calls on IDeviceDetialCallback (restart, enter, rename, buy) or into navigation
 * to the account-manager screens. initView binds the views, initData fills them from the
 * GuaGuaUserMobileDevice given to the constructor, and initListener routes every row's click to
 * onClick. Restart goes through a confirmation dialog first. The account-manager row either opens
 * AcManagerActivity directly or, for authorized devices, fetches authorization info over an
 * HttpTask that dismiss() unsubscribes. Most actions close this dialog after handing off.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.evtedex.api.api.HttpManager;
import com.evtedex.net.http.HttpTask;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.ui.mine.AcManagerActivity;
import com.example.guaguayunsdk.ui.mine.MimeAcManagerInfoActivity;
import com.mivatia.sdk.R;
import com.lib.base.widget.dialog.ImmersionDialog;
import com.almenia.data.bean.resp.AuthorizationListBean;
import com.almenia.data.bean.resp.GetAuthorizationInfoRespInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import io.reactivex.functions.Consumer;

public class GGPreDeviceInfoDialog extends ImmersionDialog implements View.OnClickListener {


    /**
     * Device shown and acted on; if null, initData leaves the text empty and onClick only toasts
     * and dismisses.
     */
    private final GuaGuaUserMobileDevice mDevice;
    /**
     * Receives the chosen action; when null, enter, rename and buy taps do nothing and keep the
     * dialog open, and the restart confirmation commits nothing.
     */
    private final IDeviceDetialCallback mCallback;

    private TextView tvName;
    private TextView tvId;
    private TextView tvCopyId;
    private ImageView ivLogo;
    private LinearLayout llRestart;
    private RelativeLayout btnEnter;
    private TextView buyTv;
    private LinearLayout llAcManager;

    /**
     * Created lazily by fetchAuthorizationInfo and reused for later fetches; dismiss unsubscribes
     * it and resets it to null.
     */
    private HttpTask mHttpTask;

    public GGPreDeviceInfoDialog(Context context, GuaGuaUserMobileDevice device, IDeviceDetialCallback callback) {
        super(context);
        this.mDevice = device;
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not cancel; the root view's click listener dismisses instead, while
        // the back key still cancels through setCancelable(true).
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gg_pre_device_info;
    }

    @Override
    protected void initView() {
        tvName = findViewById(R.id.gg_pre_info_tv_name);
        tvId = findViewById(R.id.gg_pre_info_tv_id);
        tvCopyId = findViewById(R.id.gg_pre_info_tv_copy_id);
        ivLogo = findViewById(R.id.gg_pre_info_iv_logo);
        llRestart = findViewById(R.id.gg_pre_info_ll_restart);
        btnEnter = findViewById(R.id.gg_pre_info_btn_enter);
        buyTv = findViewById(R.id.gg_pre_info_tv_renew);
        llAcManager = findViewById(R.id.gg_pre_info_ll_ac_manager);
    }

    @Override
    protected void initData() {
        if (mDevice != null && mDevice.MobileDeviceInfo != null) {
            tvName.setText(mDevice.MobileDeviceInfo.MobileName);
            // The ID row shows DeviceOrderID, the same value the copy action puts on the
            // clipboard.
            tvId.setText(String.valueOf(mDevice.DeviceOrderID));
        }

        if (mDevice != null && ivLogo != null) {
            // Icon URL is looked up by ModelID; a blank result leaves the ImageView with whatever
            // the layout set.
            String url = PreManager.getInstance().getModelIDIcon(mDevice.ModelID);
            if (!StringUtil.isBlank(url)) {
                Glide.with(getContext()).load(url).into(ivLogo);
            }
        }

        if (llAcManager != null) {
            // GetType 4 hides the account-manager row, and onClick re-checks the same condition so
            // the row never acts for such devices.
            llAcManager.setVisibility(mDevice != null && mDevice.GetType == 4 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        FrameLayout root = findViewById(R.id.gg_pre_info_root);
        LinearLayout card = findViewById(R.id.gg_pre_info_card);
        extendBehindNavigationBar(card);

        root.setOnClickListener(v -> dismiss());
        // The card gets its own listener so taps on it are consumed there instead of reaching
        // root, which would dismiss.
        card.setOnClickListener(v -> {
            // 消费点击
        });

        tvCopyId.setOnClickListener(this);
        llRestart.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        tvName.setOnClickListener(this); // 可以是编辑名字
        buyTv.setOnClickListener(this);
        llAcManager.setOnClickListener(this);
    }

    /**
     * 使底部卡片延伸到导航栏后面：按稳定区域的底部内边距增加卡片高度和底部内边距。
     */
    private void extendBehindNavigationBar(View target) {
        // Captured once, outside the listener, so each inset dispatch adds to the original values
        // instead of the previous result: height 300px with a 48px inset becomes 348px, and a
        // second dispatch still gives 348px rather than 396px.
        final int originalHeight = target.getLayoutParams().height;
        final int originalPaddingBottom = target.getPaddingBottom();

        target.setOnApplyWindowInsetsListener((v, insets) -> {
            int extraBottom = insets.getStableInsetBottom();
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = originalHeight + extraBottom;
            v.setLayoutParams(lp);
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                    originalPaddingBottom + extraBottom);
            return insets;
        });

        // Asks for a fresh inset dispatch so the listener runs even if insets were applied before
        // it was set.
        target.requestApplyInsets();
    }

    @Override
    public void onClick(View v) {
        // Shared guard for every row: without device info the dialog reports bad data and closes,
        // so the branches below can dereference mDevice and MobileDeviceInfo.
        if (mDevice == null || mDevice.MobileDeviceInfo == null) {
            ToastUtils.showShort("数据异常");
            dismiss();
            return;
        }
        if (v == tvCopyId) {
            if (mDevice != null && mDevice.MobileDeviceInfo != null) {
                ClipboardUtils.copyText(String.valueOf(mDevice.DeviceOrderID));
                ToastUtils.showShort("已复制");
            }
        } else if (v == llRestart) {
            // Restart proceeds only when HealthState is 1; 3 gets the "operating" message, any
            // other value the contact-service message, and both keep the dialog open.
            if (mDevice.MobileDeviceInfo.HealthState == 3) {
                ToastUtils.showShort(R.string.guagua_home_device_operating);
                return;
            }
            if (mDevice.MobileDeviceInfo.HealthState != 1) {
                ToastUtils.showShort(R.string.guagua_home_fault_contact_service);
                return;
            }
            // 显示提示框
            new GGCommonConfirmDialog(getContext(), getContext().getString(R.string.restart_phone), getContext().getString(R.string.restart_dlg_content), false, new GGCommonConfirmDialog.GGCommonDialogListener() {
                @Override
                public void commit() {
                    if (mCallback != null) {
                        mCallback.restart(mDevice);
                        GGPreDeviceInfoDialog.this.dismiss();
                    }
                }

                @Override
                public void cancel() {

                }
            }).show();
        } else if (v == btnEnter) {
            if (mCallback != null) {
                mCallback.interYun(mDevice);
                dismiss();
            }
        } else if (v == tvName) {
            if (mCallback != null) {
                mCallback.edit(mDevice, 0);
                dismiss();
            }
        } else if (v == buyTv) {
            if (mCallback != null) {
                mCallback.buy(mDevice);
                dismiss();
            }
        } else if (v == llAcManager) {
            if (mDevice != null && mDevice.GetType != 4) {
                // Authorized devices need authorization info from the server before navigating, so
                // the dialog stays open until fetchAuthorizationInfo succeeds; other devices go
                // straight to AcManagerActivity with the device parcel.
                if (mDevice.IsAuthoriza) {
                    fetchAuthorizationInfo(mDevice.DeviceOrderID);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GuaGuaUserMobileDevice", mDevice);
                    AcManagerActivity.toActivity(getContext(), bundle);
                    dismiss();
                }
            }
        }
    }


    private void fetchAuthorizationInfo(long deviceOrderID) {
        // Subscribing only when the task is first created lets repeated taps reuse the same task.
        if (mHttpTask == null) {
            mHttpTask = new HttpTask();
            mHttpTask.subscribe();
        }
        mHttpTask.startTask(HttpManager.getInstance().GetAuthorizationInfo(deviceOrderID),
                new Consumer<GetAuthorizationInfoRespInfo>() {
                    @Override
                    public void accept(GetAuthorizationInfoRespInfo getAuthorizationInfoRespInfo) throws Exception {
                        // A null response or missing AuthorizationInfo does nothing, leaving the
                        // dialog open.
                        if (getAuthorizationInfoRespInfo != null && getAuthorizationInfoRespInfo.AuthorizationInfo != null) {
                            toAcInfo(getAuthorizationInfoRespInfo.AuthorizationInfo);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed; the user sees no message and the dialog stays
                        // open.
                        throwable.printStackTrace();
                    }
                });
    }

    private void toAcInfo(AuthorizationListBean info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("AuthorizationListBean", info);
        MimeAcManagerInfoActivity.toActivity(getContext(), bundle);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Unsubscribes any pending authorization request and nulls the task so a later fetch
        // builds and subscribes a fresh one.
        if (mHttpTask != null) {
            mHttpTask.unsubscribe();
            mHttpTask = null;
        }
        super.dismiss();
    }
}
