/*
 * Contract for the activation success screen: the View adds nothing, and the Presenter offers only
 * init.
 */
package com.example.guaguayunsdk.ui.mine;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public interface AuthorizationCodeSuccessContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void init();
    }

    interface View extends IBaseView {
    }
}
