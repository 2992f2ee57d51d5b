/*
 * Ties a presenter to a BaseDialog. When the dialog's doSomethingBeforeInitView hook runs, the
 * presenter is obtained, given its view and subscribed; dismiss unsubscribes it and clears the
 * field.
 */
package com.lib.base.mvp.page;

import android.content.Context;
import android.content.DialogInterface;

import com.lib.base.mvp.MVPException;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public abstract class BaseMVPDialog<P extends BasePresenter<V>,V extends IBaseView> extends BaseDialog {

    protected P mPresenter;

    protected abstract P getPresenter();

    protected abstract V getMvpView();

    public BaseMVPDialog(Context context) {
        super(context);
    }

    public BaseMVPDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseMVPDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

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
        // A null from either factory method throws MVPException before setView, so no half-bound
        // presenter is left.
        if (mPresenter == null || getMvpView() == null) {
            throw new MVPException("Presenter 或者 View 未赋值");
        }
        mPresenter.setView(getMvpView());
        mPresenter.subscribe();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check turns a second dismiss into a no-op, since the first already unsubscribed
        // and cleared the presenter.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
            mPresenter = null;
        }
    }
}
