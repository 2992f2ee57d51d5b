/*
 * Base MVP fragment that adds a page-load state helper, one shared wait dialog and toasts to
 * BaseMVPFragment. In initView, a subclass that returns a view from getPageContentView gets
 * mLoadSeverImp wrapping that view, with this fragment as the reload callback. showWait,
 * dismissWait and showToast each hop onto the UI thread through the host activity, so presenters
 * may call them from worker threads. showWait and dismissWait share mWaitDialog, and onDestroyView
 * closes any dialog still open.
 */
package com.evtedex.commcon.widget.base;

import android.text.TextUtils;
import android.view.View;

import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.evtedex.commcon.widget.pageload.LoadViewImp;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseMVPFragment;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.lib.base.widget.pageload.LoadCallBack;
import com.lib.base.widget.pageload.LoadSeverImp;

public abstract class LocalMVPFragment<P extends BasePresenter<V>, V extends IBaseView> extends BaseMVPFragment<P, V> implements LoadCallBack {

    protected LoadSeverImp mLoadSeverImp;
    protected WaitDialog mWaitDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a wait dialog left open so it does not outlive the fragment's views.
        dismissWait();
    }

    @Override
    protected void initView() {
        View contentView = getPageContentView();
        if (contentView != null) {
            mLoadSeverImp = new LoadSeverImp(new LoadViewImp(getContext(),contentView), this);
        }
    }

    @Override
    public void showWait() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second call before dismissWait closes the earlier dialog first, so only one
                // stays open.
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                mWaitDialog = WaitDialog.showDialog(getActivity());
            }
        });
    }


    @Override
    public void onPageReload(View v) {

    }

    /**
     * Override to opt into the load-state helper; the default null means initView builds no
     * helper.
     */
    protected View getPageContentView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void dismissWait() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                    // Clearing the field makes a repeated dismissWait a no-op.
                    mWaitDialog = null;
                }

            }
        });
    }

    @Override
    public void showToast(final String msg) {
        // Null or empty messages are dropped without a toast.
        if (TextUtils.isEmpty(msg)) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.show(msg);
            }
        });

    }

}
