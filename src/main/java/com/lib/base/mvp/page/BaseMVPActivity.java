/*
 * Adds a presenter to BaseActivity. The presenter is obtained, bound to its view and subscribed in
 * doSomethingBeforeInitView, which runs after setContentView and before initView, and it is
 * unsubscribed and dropped in onDestroy. Loading dialog and toast helpers are also offered to the
 * view layer.
 */
package com.lib.base.mvp.page;

import com.hjq.toast.Toaster;
import com.lib.base.mvp.MVPException;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.lib.base.widget.dialog.LoadingDialogUtils;

/**
 * MVP Activity
 */

public abstract class BaseMVPActivity<P extends BasePresenter<V>,V extends IBaseView> extends BaseActivity {

    protected P mPresenter;

    protected abstract P getPresenter();

    protected abstract V getMvpView();

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        initMvp();
    }


    public void showWait() {
        // Posted through runOnUiThread so presenters may call showWait and dismissWait from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtils.getInstance().showProgress(BaseMVPActivity.this);
            }
        });
    }

    public void dismissWait() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogUtils.getInstance().dismissProgress();
            }
        });
    }

    public void showToast(String tip) {
        Toaster.show(tip);
    }

    /**
     * 初始化MVP
     */
    protected void initMvp() {
        mPresenter = getPresenter();
        // A null from either method throws here, before initView, so onCreate stops with the
        // MVPException.
        if (mPresenter == null || getMvpView() == null) {
            throw new MVPException("Presenter 或者 View 未赋值");
        }
        mPresenter.setView(getMvpView());
        mPresenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWait();
        LoadingDialogUtils.getInstance().onProgressDestory();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
            mPresenter = null;
        }
    }
}
