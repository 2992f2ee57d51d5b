/*
 * Defines the home screen's MVP contract. View lists what the presenter drives on screen: ending
 * the initial load, a notice dialog and an update dialog. Presenter is the abstract base the
 * activity creates, offering initial loading, the cached device list and notice polling.
 */
package com.example.guaguayunsdk.ui.home;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.resp.GetAppVersionRespInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.MsgInfo;

import java.util.List;

public interface GgYunContract {



    public interface View extends IBaseView {
        void    loginSuccess();
        /**
         * 展示后台消息提示弹窗
         *
         * @param msg 消息实体
         */
        void showMsgTip(MsgInfo msg);

        /**
         * 发现新版本时弹出升级框
         */
        void showVersionUpdate(GetAppVersionRespInfo versionRespInfo);
    }



    abstract class Presenter extends BasePresenter<View> {

        public abstract void initData(String type);
        public abstract List<GuaGuaUserMobileDevice> getPhonelist();

        /**
         * 开启公告消息轮询
         */
        public abstract void startMsgPolling();
    }
}
