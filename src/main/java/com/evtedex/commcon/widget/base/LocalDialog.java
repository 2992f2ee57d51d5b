/*
 * Base dialog that keeps its context as an Activity and uses it to post wait-dialog and toast work
 * to the UI thread, so those methods can be called from any thread. Only one wait dialog is
 * tracked, and dismissing this dialog also dismisses that one.
 */
package com.evtedex.commcon.widget.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseDialog;

public abstract class LocalDialog extends BaseDialog {

    protected Activity mActivity;

    public LocalDialog(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException
        // during construction.
        this.mActivity = (Activity) context;
    }

    public LocalDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mActivity = (Activity) context;
    }

    protected LocalDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mActivity = (Activity) context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the dialog itself closes; dismissWait does nothing when no wait dialog is
        // open.
        dismissWait();
    }

    private WaitDialog mWaitDialog;

    /**
     * Closes any earlier wait dialog before showing a new one, so at most one is referenced.
     */
    public void showWait() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                mWaitDialog = WaitDialog.showDialog(mActivity);
            }
        });
    }

    public void dismissWait() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                    mWaitDialog = null;
                }
            }
        });
    }

    public void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.show(msg);
            }
        });
    }
}
