/*
 * Base DialogFragment that inflates the subclass layout and then runs doSomethingBeforeInitView,
 * initView and initData in that order inside onCreateView; unlike BaseFragment it has no listener
 * hook.
 */
package com.lib.base.mvp.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseFragmentDialog extends DialogFragment {

    protected View mContentView;

    /**
     * 在布局加载后、初始化视图之前调用
     */
    protected void doSomethingBeforeInitView(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId();
        // With a layout id of zero or less nothing is inflated and no hook runs, so the returned
        // view is whatever mContentView already held.
        if (layout > 0) {
            mContentView = inflater.inflate(layout, container, false);

            doSomethingBeforeInitView();
            initView();
            initData();
        }
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();
}
