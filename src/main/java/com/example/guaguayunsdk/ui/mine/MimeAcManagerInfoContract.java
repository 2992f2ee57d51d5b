/*
 * Declares the contract for the authorization-code detail screen. The presenter receives the
 * launch bundle and the user's actions, and the view receives the bean through setInfo or is
 * closed through toFinish.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.os.Bundle;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.resp.AuthorizationListBean;

public interface MimeAcManagerInfoContract {
    interface View extends IBaseView {
        void setInfo(AuthorizationListBean info);

        void toFinish();
    }

    abstract static class Presenter extends BasePresenter<View> {

        public abstract void init(Bundle bundle);

        public abstract void toCopyCode(Context context);



        public abstract void toCancelAc();

        public abstract void toAddTime(Context context);

    }
}
