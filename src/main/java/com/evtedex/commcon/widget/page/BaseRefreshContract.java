/*
 * Contract for a single pull-to-refresh screen: the view reports a load as succeeded, failed or
 * empty, and the presenter adds a refresh call to the base presenter.
 */
package com.evtedex.commcon.widget.page;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

/**
 * 下拉刷新契约
 *
 */

public interface BaseRefreshContract {

    public interface View  extends IBaseView {

        /**
         * 显示加载成功
         */
        void showLoadSuccess();

        /**
         * 显示加载错误
         */
        void showLoadError();

        /**
         * 显示空数据
         */
        void showLoadEmpty();

    }

    public abstract class Presenter<V extends View> extends BasePresenter<V>{
        /**
         * 刷新
         */
        public abstract void refresh();
    }
}
