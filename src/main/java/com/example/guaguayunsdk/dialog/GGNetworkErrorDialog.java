/*
 * Shows a full-screen, non-cancelable network-error dialog with reconnect and cancel buttons, and
 * forwards the user's choice to OnNetworkErrorDialogListener. The dialog is made non-cancelable in
 * doSomethingBeforeInitView. Its views are looked up and wired in initView, which leaves initData
 * and initListener empty.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivatia.sdk.R;
import com.lib.base.widget.dialog.ImmersionDialog;

/**
 * <p>
 * 网络异常弹框
 */
public class GGNetworkErrorDialog extends ImmersionDialog implements View.OnClickListener {

    private final OnNetworkErrorDialogListener mListener;

    public GGNetworkErrorDialog(Context context, OnNetworkErrorDialogListener listener) {
        // Passes the fullscreen_dialog theme to the base constructor.
        super(context, R.style.fullscreen_dialog);
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gg_dlg_net_error;
    }

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        View rl = findViewById(R.id.gg_fl_dlg_net_error_root);
        View llMain = findViewById(R.id.gg_ll_dlg_net_error_main);
        TextView tvReconnect = findViewById(R.id.gg_tv_dlg_net_error_reconnect);
        TextView tvCancel = findViewById(R.id.gg_tv_dlg_net_error_cancel);

        // The root and main views get this listener but have no branch in onClick, so taps on them
        // are swallowed.
        rl.setOnClickListener(this);
        llMain.setOnClickListener(this);
        tvReconnect.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gg_tv_dlg_net_error_reconnect) {
            // Here dismiss runs before the listener, the reverse of the cancel branch, so the
            // dialog is already closing when reconnect is called.
            dismiss();
            if (mListener != null) mListener.reconnect();
        } else if (id == R.id.gg_tv_dlg_net_error_cancel) {
            if (mListener != null) mListener.cancel();
            dismiss();
        }
    }

    public interface OnNetworkErrorDialogListener {
        void reconnect();

        void cancel();
    }
}
