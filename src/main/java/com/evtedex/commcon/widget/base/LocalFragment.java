/*
 * Base fragment that shows and dismisses a single wait dialog and shows toasts through its
 * activity's UI thread. It dismisses the wait dialog when its view is destroyed.
 */
package com.evtedex.commcon.widget.base;

import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseFragment;

public abstract class LocalFragment extends BaseFragment {


    private WaitDialog mWaitDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissWait();
    }

    /**
     * A second call closes the first dialog before replacing the stored dialog reference.
     */
    public void showWait() {
        // getActivity() must be non-null here, so the fragment has to be attached whenever these
        // methods are called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                // getActivity() is read again when the runnable runs, not when it was posted.
                mWaitDialog = WaitDialog.showDialog(getActivity());
            }
        });
    }

    public void dismissWait() {
        getActivity().runOnUiThread(new Runnable() {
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
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.show(msg);
            }
        });

    }
}
