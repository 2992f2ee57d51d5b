/*
 * Bottom-anchored MVP dialog fragment with the same wait dialog, toast and load-state helpers as
 * the fragment base. onCreate makes it cancelable and frameless with the dlg_defualt style.
 * onStart then sizes the window from getWidth and the subclass's getHeight, pins it to the bottom
 * edge and turns off dimming. mLoadSeverImp is built in initView only when getPageContentView
 * returns a view, and onDestroyView dismisses any wait dialog still showing.
 */
package com.evtedex.commcon.widget.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.evtedex.commcon.widget.pageload.LoadViewImp;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseMVPFragmentDialog;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.lib.base.widget.pageload.LoadCallBack;
import com.lib.base.widget.pageload.LoadSeverImp;

public abstract class LocalMVPFragmentDialog<P extends BasePresenter<V>, V extends IBaseView> extends BaseMVPFragmentDialog<P, V> implements LoadCallBack {

    private WaitDialog mWaitDialog;
    protected LoadSeverImp mLoadSeverImp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The style has to be set in onCreate, before the dialog is created, or DialogFragment
        // ignores it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dlg_defualt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog colour.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        params.width = getWidth();
        params.height = getHeight();
        // Width and height come from the overridable hooks; with the default width the sheet spans
        // the screen and sits on the bottom edge.
        params.gravity = Gravity.BOTTOM;
        // Zero dim leaves the content behind the dialog at full brightness.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Height in pixels, or a ViewGroup.LayoutParams constant such as WRAP_CONTENT, applied to the
     * window in onStart.
     */
    protected abstract int getHeight();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissWait();
    }

    @Override
    public void onPageReload(View v) {

    }

    protected View getPageContentView() {
        return null;
    }

    public void showWait() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only one wait dialog is kept: an earlier one is dismissed before the new one
                // replaces the field.
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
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

    public void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.show(msg);
            }
        });

    }

    @Override
    protected void initView() {
        View contentView = getPageContentView();
        if (contentView != null) {
            mLoadSeverImp = new LoadSeverImp(new LoadViewImp(getContext(), contentView), this);
        }
    }
}
