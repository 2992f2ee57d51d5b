/*
 * Links the code-activation screen to its presenter: the presenter checks a typed code, and the
 * view shows success for the returned order ID.
 */
package com.example.guaguayunsdk.ui.mine;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public interface AuthorizationCodeContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void initData();

        public abstract void toCheckCode(String code);
    }

    interface View extends IBaseView {

        void showSuccessDlg(long orderID);
    }
}
