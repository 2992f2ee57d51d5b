/*
 * Shows a full-screen, non-cancelable dialog that offers reconnect or cancel, and forwards the
 * user's choice to OnKickOutDialogListener before closing itself. Views are looked up and wired in
 * initListener, while initView and initData do nothing.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivatia.sdk.R;
import com.lib.base.widget.dialog.ImmersionDialog;

/**
 * <p>
 * 数据被踢后弹框
 */
public class GGKickOutDialog extends ImmersionDialog implements View.OnClickListener {

    private final OnKickOutDialogListener mListener;

    public GGKickOutDialog(Context context, OnKickOutDialogListener listener) {
        super(context);
        mListener = listener;
        // This flag is on ImmersionDialog; setting it in the constructor puts it in place before
        // onCreate runs.
        isFullDialog = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gg_dlg_kick_out;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        View rl = findViewById(R.id.gg_fl_dlg_kick_out_root);
        View llMain = findViewById(R.id.gg_ll_dlg_kick_out_main);
        TextView tvReconnect = findViewById(R.id.gg_tv_dlg_kick_out_reconnect);
        TextView tvCancel = findViewById(R.id.gg_tv_dlg_kick_out_cancel);

        // The root and main views get this listener too, but onClick has no branch for their ids,
        // so taps there are consumed and change nothing.
        rl.setOnClickListener(this);
        llMain.setOnClickListener(this);
        tvReconnect.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gg_tv_dlg_kick_out_reconnect) {
            // The listener is called first and then the dialog is dismissed; with a null listener
            // the button only closes the dialog.
            if (mListener != null) mListener.reconnect();
            dismiss();
        } else if (id == R.id.gg_tv_dlg_kick_out_cancel) {
            if (mListener != null) mListener.cancel();
            dismiss();
        }
    }

    public interface OnKickOutDialogListener {
        void reconnect();

        void cancel();
    }
}
