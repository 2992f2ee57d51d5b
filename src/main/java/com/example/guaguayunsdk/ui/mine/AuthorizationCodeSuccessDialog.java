/*
 * Shows a fullscreen confirmation after an authorization-code action, displaying the device order
 * ID passed to the constructor. Views are looked up in initView, wired in initListener and filled
 * in initData, so the listener and data hooks rely on initView having run first. Only the root,
 * close and ok views dismiss it; showWait, dismissWait and showToast do nothing.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatia.sdk.R;
import com.lib.base.mvp.page.BaseMVPDialog;

/**
 * 授权码操作成功的dialog
 */
public class AuthorizationCodeSuccessDialog extends BaseMVPDialog<AuthorizationCodeSuccessContract.Presenter, AuthorizationCodeSuccessContract.View> implements AuthorizationCodeSuccessContract.View, View.OnClickListener {

    private Context context;
    private FrameLayout flRoot;
    private LinearLayout llMain;
    private ImageView ivClose;
    private TextView tvOrderID;
    private TextView tvOk;
    private long DeviceOrderID;

    public AuthorizationCodeSuccessDialog(Context context,long deviceOrderId) {
        super(context, R.style.fullscreen_dialog);
        this.context=context;
        this.DeviceOrderID=deviceOrderId;
    }

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        // With cancelling off, neither the back key nor the framework's outside-touch handling can
        // close the dialog, so the dismiss in onClick is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    @Override
    protected AuthorizationCodeSuccessContract.Presenter getPresenter() {
        return new AuthorizationCodeSuccessPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_ac_success;
    }

    @Override
    protected void initView() {
        flRoot=findViewById(R.id.fl_dlg_ac_success_root);
        llMain=findViewById(R.id.ll_dlg_ac_success_main);
        ivClose=findViewById(R.id.iv_dlg_ac_success_close);
        tvOrderID=findViewById(R.id.tv_dlg_ac_success_orderid);
        tvOk=findViewById(R.id.iv_dlg_ac_success_ok);
    }

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(this);
        // The main panel gets a listener that onClick ignores, so a tap inside the panel is
        // consumed there instead of reaching the root, which would dismiss.
        llMain.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Converts the long to its decimal text, e.g. 1024 becomes "1024".
        tvOrderID.setText(DeviceOrderID+"");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_dlg_ac_success_root || id == R.id.iv_dlg_ac_success_close
                || id == R.id.iv_dlg_ac_success_ok) {
            dismiss();
        }

    }

    @Override
    protected AuthorizationCodeSuccessContract.View getMvpView() {
        return this;
    }

    @Override
    public void showWait() {

    }

    @Override
    public void dismissWait() {

    }

    @Override
    public void showToast(String s) {

    }
}
