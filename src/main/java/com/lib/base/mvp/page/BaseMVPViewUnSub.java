/*
 * Base custom view that binds a presenter when attached to a window and unsubscribes and discards
 * it when detached, the same attach and detach handling as BaseMVPView. Presenter setup is not
 * done in doSomethingBeforeInitView, whose override only calls up to BaseView.
 */
package com.lib.base.mvp.page;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.base.mvp.MVPException;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public abstract class BaseMVPViewUnSub<P extends BasePresenter<V> ,V extends IBaseView> extends BaseView {
    protected P mPresenter;

    protected abstract P getPresenter();

    protected abstract V getMvpView();

    public BaseMVPViewUnSub(@NonNull Context context) {
        super(context);
    }

    public BaseMVPViewUnSub(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMVPViewUnSub(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
    }

    /**
     * 初始化MVP
     */
    protected void initMvp() {
        // A presenter set before attachment is reused rather than replaced; since detaching nulls
        // the field, each reattachment goes through getPresenter again, and setView and subscribe
        // run on every attachment.
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
        if (mPresenter == null || getMvpView() == null) {
            throw new MVPException("Presenter 或者 View 未赋值");
        }
        mPresenter.setView(getMvpView());
        mPresenter.subscribe();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initMvp();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
            mPresenter = null;
        }
    }
}
