/*
 * FrameLayout base class that inflates its layout into itself and then runs the setup hooks, all
 * inside the constructor. All three constructors chain to the last one, so setup runs exactly once
 * whichever constructor is used.
 */
package com.lib.base.mvp.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义View基类：构造时加载布局，再按 doSomethingBeforeInitView → initView → initData → initListener 初始化
 */
public abstract class BaseView extends FrameLayout {

    public BaseView(@NonNull Context context) {
        this(context, null);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The hooks run inside the super constructor chain, before the subclass's own field
     * initializers and constructor body. Overrides therefore cannot rely on subclass fields set
     * there.
     */
    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局id小于等于0时不加载布局
        if (getLayoutId() > 0) {
            // attachToRoot is true, so the layout's views become children of this FrameLayout.
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        doSomethingBeforeInitView();
        initView();
        initData();
        initListener();
    }

    /**
     * 在初始化视图之前调用
     */
    protected void doSomethingBeforeInitView() {
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
