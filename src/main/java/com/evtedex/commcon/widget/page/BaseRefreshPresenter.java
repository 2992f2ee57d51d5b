/*
 * Presenter for a single pull-to-refresh screen. refresh runs the subclass's request in mHttpTask;
 * a null result is reported as empty, a non-null one as success before it goes to loadSuccess, and
 * an error becomes a toast plus the error state.
 */
package com.evtedex.commcon.widget.page;

import com.evtedex.api.HttpErrorHandler;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 下拉刷新
 *
 */

public abstract class BaseRefreshPresenter<V extends BaseRefreshContract.View>
        extends BaseRefreshContract.Presenter<V> {


    @Override
    public void refresh() {
        mHttpTask.startTask(createHttpObservable(),
                new SuccessConsumer(),
                new ErrorConsumner());
    }

    protected class ErrorConsumner implements Consumer<Throwable> {

        @Override
        public void accept(Throwable throwable) throws Exception {
            //提示操作失败
            mView.showToast(HttpErrorHandler.errorHandlerMsg(throwable));
            //展示异常布局
            mView.showLoadError();
        }
    }

    protected class SuccessConsumer implements Consumer<Object> {

        @Override
        public void accept(Object obj) throws Exception {
            // showLoadSuccess runs before loadSuccess, so the refresh header is already closed
            // when the subclass handles the data.
            if (obj == null) {
                //展示空数据
                mView.showLoadEmpty();
            } else {
                //加载成功
                mView.showLoadSuccess();
                loadSuccess(obj);
            }
        }
    }

    protected abstract Observable createHttpObservable();
    protected abstract void loadSuccess(Object obj);
}
