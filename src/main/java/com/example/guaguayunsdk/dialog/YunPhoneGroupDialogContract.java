/*
 * Pairs the dialog's view, which receives group lists through showDeviceGroup, with an abstract
 * presenter that requests group lists and records named events.
 */
package com.example.guaguayunsdk.dialog;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.base.GroupInfo;

import java.util.List;

public interface YunPhoneGroupDialogContract {

    interface View extends IBaseView {


        //显示机型列表
        void showDeviceGroup(List<GroupInfo> groupInfoList);

    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getGroupList();

        public abstract void collectData(String eventName);
    }
}
