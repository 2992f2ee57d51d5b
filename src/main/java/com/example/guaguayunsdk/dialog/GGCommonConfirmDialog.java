/*
 * Shows a non-cancelable confirm dialog with a title, a message, a cancel button and an OK button,
 * and reports the user's choice through GGCommonDialogListener before closing. When
 * confirmCountdown is set, the OK button starts disabled with a seconds counter in its label. A
 * Handler reposts a Runnable once a second until that counter reaches zero, and then enables the
 * button. The countdown state lives in mCutDownTime and the pending Runnable, and dismiss removes
 * that Runnable so no tick runs on a closed dialog.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivatia.sdk.R;
import com.lib.base.widget.dialog.ImmersionDialog;

/**
 * <p>
 * 常用弹框
 */
public class GGCommonConfirmDialog extends ImmersionDialog implements View.OnClickListener {
    private final String mTitle;
    private final String mContent;
    private final GGCommonDialogListener mListener;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvOk;
    private TextView tvCancel;
    private FrameLayout flRoot;
    private View flMain;

    /**
     * Posts the countdown ticks; the same instance is used both to post and to remove
     * mCountDownRunnable.
     */
    private final Handler mHandler = new Handler();
    private final boolean mConfirmCountdown;

    public GGCommonConfirmDialog(Context context, String title, String content, boolean confirmCountdown, GGCommonDialogListener listener) {
        super(context);
        mTitle = title;
        mContent = content;
        mConfirmCountdown = confirmCountdown;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Relies on tvOk having been bound by initView before this point; the button stays
        // disabled until setCommitCutDown is reached with zero.
        tvOk.setClickable(false);
        if (mConfirmCountdown) {  // 确认按钮倒计时
            mHandler.post(mCountDownRunnable);
        } else {
            // Zero goes straight to the enabled branch, so without a countdown OK is usable at
            // once.
            setCommitCutDown(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gg_dlg_common;
    }

    @Override
    protected void initView() {
        flRoot = findViewById(R.id.gg_fl_dlg_common_root);
        flMain = findViewById(R.id.gg_fl_dlg_common_main);
        tvTitle = findViewById(R.id.gg_tv_dlg_common_title);
        tvContent = findViewById(R.id.gg_tv_dlg_common_content);
        tvCancel = findViewById(R.id.gg_tv_dlg_common_cancel);
        tvOk = findViewById(R.id.gg_tv_dlg_common_ok);
    }

    @Override
    protected void initData() {
        tvTitle.setText(mTitle);
        tvContent.setText(mContent);
    }

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(this);
        flMain.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    /**
     * Seconds left on the counter; it starts at 10 and only the Runnable decrements it.
     */
    private int mCutDownTime = 10;
    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops ticking once the dialog is no longer shown, so the Runnable does not repost
            // itself.
            if (!isShowing()) return;

            setCommitCutDown(mCutDownTime);
            // Trace: the first run shows "(10)", drops the counter to 9 and reposts. After ten
            // one-second steps a run shows 0, enables OK and posts nothing more.
            if (mCutDownTime > 0) {
                mCutDownTime--;
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void setCommitCutDown(int cutDownTime) {
        // Any positive value disables OK, turns it grey and appends the count, so 3 gives the OK
        // string followed by "(3)". Zero or less restores the red, plain label.
        if (cutDownTime > 0) {
            tvOk.setClickable(false);
            tvOk.setTextColor(Color.parseColor("#6d7278"));
            tvOk.setText(getContext().getResources().getString(R.string.ok) + "(" + cutDownTime + ")");
        } else {
            tvOk.setClickable(true);
            tvOk.setTextColor(Color.parseColor("#fa2a2d"));
            tvOk.setText(getContext().getResources().getString(R.string.ok));
        }
    }

    /**
     * 外部监听接口
     */
    public interface GGCommonDialogListener {
        void commit();

        void cancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the backdrop root counts as cancel, so outside taps still notify the listener
        // even though touch-outside cancelling is off.
        if (id == R.id.gg_fl_dlg_common_root || id == R.id.gg_tv_dlg_common_cancel) {
            if (mListener != null) mListener.cancel();
            dismiss();
        } else if (id == R.id.gg_fl_dlg_common_main) {
            // 点击内容区域不做处理，避免触发外层关闭
        } else if (id == R.id.gg_tv_dlg_common_ok) {
            // The listener is told first and then the dialog closes; with a null listener the
            // button only closes the dialog.
            if (mListener != null) mListener.commit();
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Removing pending ticks first keeps the Runnable from updating views after the dialog is
        // gone.
        mHandler.removeCallbacks(mCountDownRunnable);
        super.dismiss();
    }
}
