/*
 * Adds a presenter to BaseFragment. It is created, bound and subscribed just after the layout is
 * inflated and before initView, then unsubscribed and cleared in onDestroyView, so its lifetime
 * follows the fragment's view rather than the fragment itself. Loading dialog and toast helpers
 * are offered to the view layer.
 */
package com.lib.base.mvp.page;

import com.hjq.toast.Toaster;
import com.lib.base.mvp.MVPException;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.lib.base.widget.dialog.LoadingDialogUtils;

/**
 * MVP  Fragment
 */

public abstract class BaseMVPFragment<P extends BasePresenter<V> ,V extends IBaseView> extends BaseFragment {

    protected P mPresenter;

    protected abstract P getPresenter();

    protected abstract V getMvpView();

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        initMvp();
    }

    public void showWait() {
        // Called directly, not posted to the UI thread as in BaseMVPActivity, and passes
        // getActivity, which is null when the fragment is not attached.
        LoadingDialogUtils.getInstance().showProgress(getActivity());
    }

    public void dismissWait() {
        LoadingDialogUtils.getInstance().dismissProgress();
    }

    public void showToast(String tip) {
        Toaster.show(tip);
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
        dismissWait();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
            mPresenter = null;
        }
    }
}
