/*
 * Base presenter that holds a view and an HttpTask: setView attaches the view, subscribe creates
 * and subscribes a fresh task, and unsubscribe releases both, after which checkViewAttached throws
 * MVPException.
 */
package com.lib.base.mvp.presenter;

import com.evtedex.net.http.HttpTask;
import com.lib.base.mvp.MVPException;
import com.lib.base.mvp.view.IBaseView;

public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    protected V mView;
    protected HttpTask mHttpTask;

    @Override
    public void setView(V view) {
        mView = view;
    }

    @Override
    public void subscribe() {
        mHttpTask = new HttpTask();
        mHttpTask.subscribe();
    }

    @Override
    public void unsubscribe() {
        // The view is cleared first, so checkViewAttached fails for any work that runs after this
        // call.
        mView = null;
        if (mHttpTask != null) {
            mHttpTask.unsubscribe();
            mHttpTask = null;
        }
    }


    /**
     * 验证是否成功绑定View，一般放置在请求数据前校验
     */
    public void checkViewAttached() {
        if (mView == null) {
            throw new MVPException();
        }
    }
}
