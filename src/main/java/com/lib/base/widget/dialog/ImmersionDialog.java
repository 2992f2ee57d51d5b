/*
 * Forms a base dialog whose window fills the screen, is centered and is not dimmed. The BaseDialog
 * hook before initView calls initWindow, and onStart applies the bar flags again. In full style
 * (isFullDialog) the status and navigation bars are hidden in sticky immersive mode. Otherwise
 * those two flags are cleared and, from API 23, dark status-bar icons are requested. The default
 * theme is dialog_style1.
 */
package com.lib.base.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lib.base.R;
import com.lib.base.application.ActivitysManager;
import com.lib.base.mvp.page.BaseDialog;

public abstract class ImmersionDialog extends BaseDialog {

    /**
     * 是否使用全面屏布局样式
     */
    protected boolean isFullDialog = false;

    /**
     * Semi-transparent black; used only as a root background by applyRootBackgroundIfNeeded.
     */
    protected int maskBackgroundColor = Color.parseColor("#80000000");

    public ImmersionDialog(Context context) {
        super(context, R.style.dialog_style1);
    }

    public ImmersionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ImmersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Only affects a root background applied after this call.
     */
    public void setMaskBackgroundColor(int maskBackgroundColor) {
        this.maskBackgroundColor = maskBackgroundColor;
    }

    @Override
    protected void doSomethingBeforeInitView() {
        initWindow();
    }

    /**
     * Paints the mask only when the first content child has no background of its own, so a
     * layout's own background wins.
     */
    private void applyRootBackgroundIfNeeded() {
        View container = findViewById(android.R.id.content);
        if (!(container instanceof ViewGroup)) {
            return;
        }

        ViewGroup parent = (ViewGroup) container;
        if (parent.getChildCount() == 0) {
            return;
        }

        View root = parent.getChildAt(0);
        Drawable originalBg = root.getBackground();
        if (originalBg != null) {
            return;
        }

        root.setBackgroundColor(maskBackgroundColor);
    }

    protected boolean isFullStyle() {
        return isFullDialog;
    }

    /**
     * The host is the dialog's own context if it is an Activity, otherwise the current activity
     * from ActivitysManager; without a host it reports false.
     */
    private boolean isHostActivityFullscreen() {
        Activity activity = getContext() instanceof Activity
                ? (Activity) getContext()
                : ActivitysManager.getActivitysManager() != null
                ? ActivitysManager.getActivitysManager().currentActivity()
                : null;

        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        // A window flag set on the host counts as fullscreen regardless of insets.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return true;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        // Insets are null before the decor view is attached, which is treated as not fullscreen.
        if (insets == null) {
            return false;
        }

        // From API 30, bars with zero top and bottom insets mean both bars are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets statusNav = insets.getInsets(WindowInsets.Type.systemBars());
            return statusNav.top == 0 && statusNav.bottom == 0;
        }

        return insets.getSystemWindowInsetTop() == 0 && insets.getSystemWindowInsetBottom() == 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied again on each start so the flags hold every time the dialog is shown.
        applySystemBarVisibility();
    }

    protected void initWindow() {
        Log.d("TAG", "initWindow isFullDialog: "+isFullDialog );
        applySystemBarVisibility();
        Window win = getWindow();
        if (win != null) {
            // 去除状态栏和导航栏占用的高度
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            // 背景遮罩全透明
            lp.dimAmount = 0f;
            // With no dim, a full-size window lets the layout itself supply any backdrop.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
    }

    private void applySystemBarVisibility() {
        Window win = getWindow();
        if (win == null) {
            return;
        }
        View decorView = win.getDecorView();
        // Starts from the current flags so only the bar bits change and others stay.
        int flags = decorView.getSystemUiVisibility();
        if (isFullStyle()) {
            // 隐藏导航栏和状态栏
            flags = flags
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            // 恢复导航栏和状态栏
            flags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }
}
