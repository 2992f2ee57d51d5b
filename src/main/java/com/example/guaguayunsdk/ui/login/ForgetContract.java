/*
 * Defines both sides of the password-reset screen: the view reports success and shows the code
 * countdown, and the presenter requests a code and submits the reset.
 */
package com.example.guaguayunsdk.ui.login;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public interface ForgetContract {
    interface View extends IBaseView {

        void loginSuccess();

        void setGetCount(int count);

    }


    abstract class Presenter extends BasePresenter<ForgetContract.View> {
        public abstract void initData(String jsonData);

        public abstract void getCode(String phone,int useType);

        public abstract  void toSubmit(String phone,String code,  String pd, String pdAgain);
    }
}
