/*
 * Shows a full-screen dialog that the back key and outside taps cannot close, with a ten-second
 * countdown on its exit button. When the countdown runs out it calls the listener's exit. Tapping
 * the backdrop or the continue button calls goon, and tapping exit calls exit at once. Every path
 * goes through dismiss, which stops the countdown, so the timer does not fire after the dialog
 * closes.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivatia.sdk.R;
import com.lib.base.widget.dialog.ImmersionDialog;

public class GGTimeOutDialog extends ImmersionDialog implements View.OnClickListener {

    public interface OnTimeOutDialogListener {
        void goon();

        void exit();
    }

    private final OnTimeOutDialogListener mListener;

    public GGTimeOutDialog(@NonNull Context context, OnTimeOutDialogListener listener) {
        super(context, R.style.fullscreen_dialog);
        mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gg_dlg_time_out;
    }

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private TextView tvExit, tvGoon;

    @Override
    protected void initView() {
        final View flRoot = findViewById(R.id.gg_fl_dlg_timeout_root);
        final View flMain = findViewById(R.id.gg_fl_dlg_timeout_main);
        tvExit = findViewById(R.id.gg_tv_dlg_timeout_exit);
        tvGoon = findViewById(R.id.gg_tv_dlg_timeout_goon);

        flRoot.setOnClickListener(this);
        // A listener on the panel keeps taps on it from reaching the backdrop, whose click means
        // continue; onClick has no branch for the panel.
        flMain.setOnClickListener(this);

        tvExit.setOnClickListener(this);
        tvGoon.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds shown on the exit button; initData resets it to 10.
     */
    private int mSecondsLeft = 10;
    /**
     * Runs once a second. Each tick lowers the count and redraws the label, and a tick that finds
     * zero dismisses and calls exit. Starting from initData's 10, the label reads 9S after one
     * second and 0S after ten, and exit fires on the eleventh tick.
     */
    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSecondsLeft > 0) {
                mSecondsLeft--;
                if (tvExit != null) {
                    tvExit.setText(getContext().getString(R.string.exit_now) + "(" + mSecondsLeft + "S)");
                }
                mHandler.postDelayed(this, 1000);
            } else {
                //退出云手机列表
                GGTimeOutDialog.this.dismiss();
                if (null != mListener)
                    mListener.exit();

            }
        }
    };

    @Override
    protected void initData() {
        mSecondsLeft = 10;
        tvExit.setText(getContext().getString(R.string.exit_now) + "(" + mSecondsLeft + "S)");
        // The first tick is one second out, so 10S stays on screen for a full second.
        mHandler.postDelayed(mCountDownRunnable, 1000);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // goon is called before dismiss here, while the exit branch dismisses first and then calls
        // exit.
        if (id == R.id.gg_fl_dlg_timeout_root || id == R.id.gg_tv_dlg_timeout_goon) {
            mHandler.removeCallbacks(mCountDownRunnable);
            if (null != mListener)
                mListener.goon();
            dismiss();
        } else if (id == R.id.gg_tv_dlg_timeout_exit) {
            mHandler.removeCallbacks(mCountDownRunnable);
            GGTimeOutDialog.this.dismiss();
            if (null != mListener)
                mListener.exit();

        }
    }

    @Override
    public void dismiss() {
        // Removing the callback here stops the countdown on every dismissal, including the timer's
        // own.
        mHandler.removeCallbacks(mCountDownRunnable);
        super.dismiss();
    }
}
