/*
 * Presenter for moving devices between groups: initData stores the device order IDs and the source
 * group, getOtherGroupList fetches all groups and hands the view those whose ID differs from the
 * source, and toMoveGroup sends the move request. Both requests show a wait indicator and dismiss
 * it on success or failure.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import com.evtedex.api.api.HttpManager;
import com.almenia.data.bean.base.BaseWrapperResInfo;
import com.almenia.data.bean.base.GroupInfo;
import com.almenia.data.bean.resp.DeviceGroupListResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动云手机到其他分组：列出除当前分组外的分组，选择后移动
 */
public class MoveOtherGroupActivityPresenter extends MoveOtherGroupActivityContract.Presenter {

    /**
     * Set only by initData, which must run before toMoveGroup or the request is refused.
     */
    private List<Long> deviceOrderIDs;
    private GroupInfo groupInfo;

    @Override
    public void initData(List<Long> deviceOrderIDs, GroupInfo groupInfo) {
        this.deviceOrderIDs = deviceOrderIDs;
        this.groupInfo = groupInfo;
    }

    @Override
    public void getOtherGroupList() {
        mView.showWait();
        mHttpTask.startTask(HttpManager.getInstance().getDeviceGroupList(),
                new Consumer<DeviceGroupListResponse>() {
                    @Override
                    public void accept(DeviceGroupListResponse response) throws Exception {
                        mView.dismissWait();
                        List<GroupInfo> otherGroupList = new ArrayList<>();
                        if (response != null && response.GroupDatas != null) {
                            for (GroupInfo info : response.GroupDatas) {
                                // With no source group every group is listed.
                                if (groupInfo == null || info.ID != groupInfo.ID) {
                                    otherGroupList.add(info);
                                }
                            }
                        }
                        mView.showOtherGroupList(otherGroupList, true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed fetch leaves the view without a list; only the wait indicator
                        // is dismissed.
                        mView.dismissWait();
                    }
                });
    }

    @Override
    public void toMoveGroup(long groupID) {
        // 没有待移动的设备或当前分组时不请求
        if (deviceOrderIDs == null || deviceOrderIDs.isEmpty() || groupInfo == null) {
            mView.showToast("请先选择设备");
            return;
        }
        mView.showWait();
        // The server gets the devices, the target group and the source group ID.
        mHttpTask.startTask(HttpManager.getInstance().toMoveOtherGroup(deviceOrderIDs, groupID, groupInfo.ID),
                new Consumer<BaseWrapperResInfo>() {
                    @Override
                    public void accept(BaseWrapperResInfo resInfo) throws Exception {
                        mView.dismissWait();
                        // The response body is not checked, so any emitted result is reported to
                        // the view as a successful move.
                        mView.moveSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.dismissWait();
                    }
                });
    }
}
