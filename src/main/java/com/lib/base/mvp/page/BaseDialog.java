/*
 * Dialog base class that runs a fixed setup sequence in onCreate. An optional hook runs before
 * setContentView, for example for window settings. Then the layout from getLayoutId is set, a
 * second hook runs, and initView, initData and initListener run in that order.
 */
package com.lib.base.mvp.page;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialog基类，初始化顺序与BaseActivity一致
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doSomethingBeforesetContentView();
        // Views exist only after this call, so findViewById belongs in doSomethingBeforeInitView
        // or later.
        setContentView(getLayoutId());
        doSomethingBeforeInitView();
        // Runs before initListener, which attaches listeners to the views found here.
        initView();
        initData();
        initListener();
    }

    /**
     * set content view之前你想做些什么，比如设置窗口
     */
    protected void doSomethingBeforesetContentView() {
    }

    /**
     * 在初始化视图之前调用，比如绑定视图或初始化事件
     */
    protected void doSomethingBeforeInitView() {
    }

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();
}
