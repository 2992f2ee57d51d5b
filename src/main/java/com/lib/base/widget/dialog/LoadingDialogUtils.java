/*
 * Keeps one shared loading dialog that shows a Glide-loaded drawable with rounded corners. While
 * it is showing, a show call returns at once without creating anything. The two-argument show also
 * schedules a dismiss after 5 seconds. dismissProgress cancels that timer and closes the dialog,
 * and onProgressDestory then drops the references. The Handler binds to the looper of the thread
 * that first calls getInstance, so that first call must be on a looper thread such as the main
 * thread.
 */
package com.lib.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evtedex.utils.ScreenUtil;
import com.lib.base.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LoadingDialogUtils {
    /**
     * volatile lets the unlocked first null check see a fully built instance.
     */
    private static volatile LoadingDialogUtils instance;
    private Handler mHandler=new Handler();
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            dismissProgress();
        }
    };

    public static LoadingDialogUtils getInstance() {   //单例模式，双重锁定
        if (instance == null) {
            synchronized (LoadingDialogUtils.class) {
                if (instance == null) {
                    instance = new LoadingDialogUtils();
                }
            }
        }
        return instance;
    }

    private Dialog mProgress;
    private ImageView icon;

    public void showProgress(Context mContext) {
        if (mProgress != null && mProgress.isShowing()) {
            return;
        }
        mProgress = new Dialog(mContext, R.style.dialog_style1);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setContentView(R.layout.dialog_progress);
        icon = mProgress.findViewById(R.id.iv_loading);

        try {
            // A failed image load is caught, so the dialog is still shown.
            Glide.with(mContext).load(R.drawable.loading).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dip2px(mContext, 10), 0))).into(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgress.show();
    }

    public void showProgress(Context mContext,boolean isShow) {
        if (mProgress != null && mProgress.isShowing()) {
            return;
        }
        // 5秒后自动关闭
        if (mHandler!=null){
            // Posted before the dialog is built; it runs dismissProgress after 5000 ms.
            mHandler.postDelayed(runnable, 5000);
        }
        mProgress= new Dialog(mContext, R.style.dialog_style1);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setContentView(R.layout.dialog_progress);
        icon = mProgress.findViewById(R.id.iv_loading);
        try {
            Glide.with(mContext).load(R.drawable.loading).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dip2px(mContext, 10), 0))).into(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgress.show();
    }

    public void dismissProgress() {
        try {
            if (mHandler!=null){
                // A null token removes every pending callback, including the auto-close timer, so
                // a timer from an earlier show cannot close a later dialog.
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the references so the singleton stops holding the dialog and its context; call it
     * after dismissing.
     */
    public void onProgressDestory() {
        icon = null;
        mProgress = null;
    }
}
