/*
 * Base MVP activity that wraps its base context through LanguageManager and configures
 * ImmersionBar before the content view is set. It hides the soft keyboard when a touch lands
 * outside the focused EditText. The wait and toast overrides post their work to the UI thread, and
 * the wait indicator goes through LoadingDialogUtils. dismissWait also runs when the activity is
 * destroyed.
 */
package com.evtedex.commcon.widget.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evtedex.commcon.R;
import com.evtedex.commcon.widget.dlg.WaitDialog;
import com.evtedex.utils.log.MLog;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseMVPActivity;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.lib.base.widget.dialog.LoadingDialogUtils;
import com.almenia.data.model.LanguageManager;

public abstract class LocalMVPActivity<P extends BasePresenter<V>, V extends IBaseView> extends BaseMVPActivity<P, V> {
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context handed to the framework comes from LanguageManager, so resources resolve
        // with whatever configuration it applies.
        super.attachBaseContext(LanguageManager.getInstance().attachBaseContext(newBase));
    }

    private WaitDialog mWaitDialog;

    @Override
    protected void doSomethingBeforesetContentView() {//setContentView之前
        super.doSomethingBeforesetContentView();
        // Dark status bar text and navigation icons with a transparent navigation bar colour;
        // setImmersionStatus can change the status bar later.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.tran)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWait();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden first, then the event goes through normal
        // dispatch, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {


    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. The checks are strict, so a touch exactly on an edge counts as outside. For a
     * field at (0,100) sized 300x50, y = 120 keeps the keyboard and y = 160 hides it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MLog.d("language", "LocalMVPActivity==>onConfigurationChanged");
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    public void showWait() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtils.getInstance().showProgress(LocalMVPActivity.this);
            }
        });
    }

    @Override
    public void dismissWait() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtils.getInstance().dismissProgress();
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        // Null or empty messages are dropped before anything is posted.
        if (TextUtils.isEmpty(msg)) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.show(msg);
            }
        });
    }

    /**
     * 设置状态栏透明度和字体颜色
     */
    public void setImmersionStatus(boolean DarkFont,float alpha){
        // Builds a fresh ImmersionBar setup with keyboard handling enabled; the keyboard callback
        // does nothing.
        ImmersionBar.with(this).statusBarAlpha(alpha)
                .statusBarDarkFont(DarkFont)
                .keyboardEnable(true)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }
    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
