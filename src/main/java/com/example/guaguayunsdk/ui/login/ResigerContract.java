/*
 * Links the registration screen and its presenter: the view receives success and countdown ticks,
 * and the presenter handles code requests and submission.
 */
package com.example.guaguayunsdk.ui.login;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public interface ResigerContract {

    interface View extends IBaseView{
        void loginSuccess();
        void setGetCount(int count);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void initData(String categoryID);
        public abstract void toSubmit(String user, String code, String password);
        public abstract void getCode(String phone,int type);
    }
}
