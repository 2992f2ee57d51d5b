/*
 * Declares the view/presenter pair for moving devices to another group. The presenter takes the
 * device order IDs and source group, loads the other groups and moves the devices to a chosen
 * group ID. The view then reports success or closes.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.base.GroupInfo;

import java.util.List;

public interface MoveOtherGroupActivityContract {
    interface View extends IBaseView {
        void showOtherGroupList(List<GroupInfo> otherGroupList,boolean replaceInstance);
        void toFinish();
        void moveSuccess();
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void initData(List<Long> deviceOrderIDs, GroupInfo groupInfo);
        public abstract void getOtherGroupList();
        public abstract void toMoveGroup(long groupID);
    }
}
