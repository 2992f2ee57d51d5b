/*
 * Links the code-creation screen to its presenter. The Presenter keeps the code type, duration
 * count and time unit and drives the View, which only draws the type, count, device info and
 * created code.
 */
package com.example.guaguayunsdk.ui.mine;

import android.os.Bundle;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public interface AcManagerContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void initData(Bundle bundle);

        public abstract void setType(int type);

        public abstract int getType();

        public abstract void toCutDay();

        public abstract void toAddDay();

        public abstract void toCreateCode(long uid);

        /**
         * Takes the raw field text, which the activity sends as "0" when the field is empty.
         */
        public abstract void setAcDay(String text);

        public abstract void TimeUnit(int which);

        public abstract int getCurrentTimeUnit();
    }

    interface View extends IBaseView {

        void setType(int type);

        void setDay(int day);

        void setInfo(GuaGuaUserMobileDevice info);

        void showCodeDlg(long orderID, int type,long UseUserID, String code);
    }
}
