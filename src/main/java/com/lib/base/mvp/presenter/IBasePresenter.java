/*
 * Presenter contract: attach a view, then subscribe, and unsubscribe to release it.
 */
package com.lib.base.mvp.presenter;

import com.lib.base.mvp.view.IBaseView;

public interface IBasePresenter<V extends IBaseView> {
    void setView(V view);

    void subscribe();

    void unsubscribe();
}
