/*
 * Pairs the renewal screen with its presenter: the view only shows the count and the record and
 * can close itself, while the presenter owns the record, count and time unit and handles copy,
 * stepping and commit.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.os.Bundle;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.resp.AuthorizationListBean;

/**
 * custom contract for mime_ac_manager
 */
public interface MimeAcManagerAddDayContract {
    public interface View extends IBaseView {

        void setDay(int day);

        void setInfo(AuthorizationListBean bean);

        void toFinish();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public abstract void init(Bundle bundle);

        public abstract void toCopyCode(Context context);

        public abstract void toCutDay();

        public abstract void toAddDay();

        public abstract void toAddCommit();

        public abstract void setAcDay(String day);

        /**
         * unit 0 is days and 1 is hours; getCurrentTimeUnit returns the value last set here.
         */
        public abstract void TimeUnit(int unit );

        public abstract int getCurrentTimeUnit();   // 获取当前时间单位

    }
}
