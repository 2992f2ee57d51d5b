/*
 * Base Fragment that inflates the subclass layout and runs its setup hooks in a fixed order:
 * doSomethingBeforeInitView, initView, initData, initListener. All of them run inside
 * onCreateView, before the view is handed back to the fragment manager.
 */
package com.lib.base.mvp.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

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
        // A layout id of zero or less skips inflation and every hook, and onCreateView then
        // returns mContentView as it stood, null on first creation.
        if (layout > 0) {
            mContentView = inflater.inflate(layout, container, false);

            doSomethingBeforeInitView();
            initView();
            initData();
            initListener();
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

    /**
     * 初始化监听器
     */
    protected abstract void initListener();
}
