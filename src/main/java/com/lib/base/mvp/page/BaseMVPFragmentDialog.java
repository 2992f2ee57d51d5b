/*
 * Binds a presenter to a BaseFragmentDialog. After inflation and before initView the presenter is
 * obtained, given its view and subscribed; onDestroyView unsubscribes and clears it, so a dialog
 * whose view is recreated gets a fresh presenter from getPresenter.
 */
package com.lib.base.mvp.page;

import com.lib.base.mvp.MVPException;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public abstract class BaseMVPFragmentDialog<P extends BasePresenter<V> ,V extends IBaseView> extends BaseFragmentDialog {
    protected P mPresenter;

    protected abstract P getPresenter();

    protected abstract V getMvpView();

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        initMvp();
    }

    /**
     * 初始化MVP
     */
    protected void initMvp() {
        mPresenter = getPresenter();
        if (mPresenter == null || getMvpView() == null) {
            throw new MVPException("Presenter 或者 View 未赋值");
        }
        mPresenter.setView(getMvpView());
        mPresenter.subscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
            mPresenter = null;
        }
    }
}
