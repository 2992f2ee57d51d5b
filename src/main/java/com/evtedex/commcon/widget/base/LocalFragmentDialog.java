/*
 * Base dialog fragment that uses a frameless style. In onStart it makes the window transparent,
 * undimmed and pinned to the bottom of the screen, with a width and height supplied by subclasses.
 * It also manages one wait dialog and shows toasts through the host activity's UI thread, closing
 * the wait dialog when the view is destroyed.
 */
package com.evtedex.commcon.widget.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseFragmentDialog;

public abstract class LocalFragmentDialog extends BaseFragmentDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // setStyle only takes effect before the dialog is created, so it belongs in onCreate;
        // subclasses change the theme by overriding createStyle.
        setStyle(DialogFragment.STYLE_NO_FRAME, createStyle());
    }

    protected int createStyle() {
        return R.style.dlg_wait;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so the dialog and its window already exist and setAttributes
        // updates that window.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = getWidth();//如果不需要把宽度铺满的话可以修改这里
        params.height = getHeight();//自定义

        params.gravity = Gravity.BOTTOM;//    对齐方式
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        params.dimAmount = 0.0f; //关键   去掉dialogFragment显示时  最外层阴影

        window.setAttributes(params);
    }

    /**
     * Value for the window height, either pixels or a LayoutParams constant such as WRAP_CONTENT,
     * applied in onStart.
     */
    protected abstract int getHeight();

    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissWait();
    }

    private WaitDialog mWaitDialog;

    public void showWait() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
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

    public void showToast(String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.show(msg);
            }
        });

    }
}
