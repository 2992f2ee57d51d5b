/*
 * FrameLayout base class that runs the IInitView steps in its constructor: initDataBeforView,
 * initView, initData, then initListener. It inflates no layout itself.
 */
package com.lib.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lib.base.widget.inf.IInitView;

/**
 * 列表控件基类：构造时按 IInitView 的顺序初始化
 */
public abstract class BaseView extends FrameLayout implements IInitView {

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Like any constructor-time hook, these run before subclass field initializers, so overrides
     * cannot rely on subclass fields.
     */
    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDataBeforView();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initDataBeforView() {
    }
}
