/*
 * Base activity that sets up the status and navigation bars through ImmersionBar before the
 * content view is set. It tracks one wait dialog, which is shown and dismissed on the UI thread
 * and closed when the activity is destroyed. Toasts go straight to Toaster.
 */
package com.evtedex.commcon.widget.base;

import android.view.WindowManager;

import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseActivity;

public abstract class LocalActivity extends BaseActivity {
    @Override
    protected void initView() {
    }

    private WaitDialog mWaitDialog;

    @Override
    protected void doSomethingBeforesetContentView() {//setContentView之前
        super.doSomethingBeforeInitView();
        // Light status bar text, a transparent navigation bar colour, and keyboard handling in pan
        // mode, so the window shifts rather than resizes when the keyboard opens.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .navigationBarColor(R.color.tran)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy runs on the UI thread, so runOnUiThread carries out the dismissal at once.
        dismissWait();
    }

    /**
     * Posted to the UI thread so it can be called from worker threads; a second call closes the
     * first dialog before showing a new one.
     */
    public void showWait() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                mWaitDialog = WaitDialog.showDialog(LocalActivity.this);
            }
        });
    }

    public void dismissWait() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                    mWaitDialog = null;
                }
            }
        });
    }

    public void showToast(String msg) {
        Toaster.show(msg);
    }
}
