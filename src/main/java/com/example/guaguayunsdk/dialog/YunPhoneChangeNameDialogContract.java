/*
 * Pairs the rename dialog's view and presenter: the presenter stores the bound device and takes
 * each submitted name, and the view receives the device together with that name.
 */
package com.example.guaguayunsdk.dialog;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public interface YunPhoneChangeNameDialogContract {

    interface View extends IBaseView {

        void toChangeName(GuaGuaUserMobileDevice phone, String name);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void toChangeName(String name);

        public abstract void toBindData(GuaGuaUserMobileDevice itemBean);
    }
}
