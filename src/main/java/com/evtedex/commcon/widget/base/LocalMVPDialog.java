/*
 * MVP dialog base whose context must be an Activity. That activity's UI thread receives the
 * wait-dialog and toast work, so those methods can be called from any thread. One wait dialog
 * reference is kept, and closing this dialog also closes it.
 */
package com.evtedex.commcon.widget.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseMVPDialog;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public abstract class LocalMVPDialog<P extends BasePresenter<V>, V extends IBaseView> extends BaseMVPDialog<P, V> {
    protected Activity mActivity;

    public LocalMVPDialog(Context context) {
        super(context);
        // Any non-Activity context fails the cast with ClassCastException, so the dialog is never
        // built.
        this.mActivity = (Activity) context;
    }

    public LocalMVPDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mActivity = (Activity) context;
    }

    protected LocalMVPDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mActivity = (Activity) context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first; the wait dialog is then closed through a post to the
        // activity's UI thread.
        dismissWait();
    }

    private WaitDialog mWaitDialog;

    /**
     * Posted to the UI thread through the owning activity; calling again closes the first dialog
     * before showing a new one.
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
        // Clearing the field afterwards makes a second dismissWait call do nothing.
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
        // msg is passed to Toaster unchecked; empty strings are not filtered here.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.show(msg);
            }
        });
    }
}
