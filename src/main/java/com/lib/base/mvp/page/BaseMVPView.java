/*
 * Base custom view whose presenter follows window attachment: each onAttachedToWindow binds and
 * subscribes it, and each onDetachedFromWindow unsubscribes and drops it. The
 * doSomethingBeforeInitView override only forwards to BaseView, so presenter setup waits until
 * attachment.
 */
package com.lib.base.mvp.page;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.base.mvp.MVPException;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

/**
 * View
 */

public abstract class BaseMVPView<P extends BasePresenter<V> ,V extends IBaseView> extends BaseView {

    protected P mPresenter;

    protected abstract P getPresenter();

    protected abstract V getMvpView();

    public BaseMVPView(@NonNull Context context) {
        super(context);
    }

    public BaseMVPView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMVPView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // The null check keeps a presenter assigned before attachment instead of replacing it;
        // after a detach the field is null again, so a reattached view asks getPresenter for a new
        // one.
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
