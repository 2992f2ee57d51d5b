/*
 * Pairs the login screen with its presenter: the presenter validates input, requests SMS codes and
 * logs in, while the view shows the countdown and handles success.
 */
package com.example.guaguayunsdk.ui.login;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public interface LoginContract {
    interface View extends IBaseView {

        void loginSuccess();

        void setGetCount(int count);

    }


    abstract class Presenter extends BasePresenter<View> {
        public abstract void initData(String jsonData);

        public abstract void toLogin(String phone, String credential, int loginType);

        public abstract void getCode(String phone, int useType);
    }
}
