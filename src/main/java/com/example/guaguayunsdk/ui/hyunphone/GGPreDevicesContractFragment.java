/*
 * Declares the view/presenter pair for the cloud-phone device list screen. The presenter loads
 * devices for a selected group and refreshes them on a timer while the page is visible. It also
 * renames, connects and batch-restarts devices, and pushes each result back through the view
 * callbacks. The view supplies the Context that the one-time setup needs before loads can use it.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import android.content.Context;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.base.GroupInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.util.List;

public interface GGPreDevicesContractFragment {
    interface View extends IBaseView {
        void setDeviceList(List<GuaGuaUserMobileDevice> list);
        void setLessCount(int lessCount);
        /** 批量重启开始，将传入设备置为重启状态 */
        void onBatchRestartStarted(List<GuaGuaUserMobileDevice> devices);
        /** 批量重启进度，current=当前第几台(从1开始)，total=总数 */
        void onBatchRestartProgress(int current, int total, String deviceName);
        /** 批量重启全部完成 */
        void onBatchRestartFinish(int successCount, int failCount);
        /**
         * Called only after the connect request returns device info for this device.
         */
        void toEnterPhone(GuaGuaUserMobileDevice info);
        /** 修改云机名称成功 */
        void onChangeNameSuccess(GuaGuaUserMobileDevice device);
        /**
         * deviceCount is the sum of DeviceCount over all groups, and groupInfo is the currently
         * selected group, which may be null.
         */
        void showDeviceGroupList(List<GroupInfo> datas, int deviceCount, GroupInfo groupInfo);
        /** 设置分组选项列表：第一项"全部云手机"，后续为各机型（已去重） */
        void setGroupList(java.util.List<String> items, int selected);
        /** 返回 Fragment 的 Context，用于 SDK 初始化。 */
        Context getFragmentContext();

    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * The group stored here is used by the next load; with none set, devices load with group
         * ID 0.
         */
        public abstract void setGroup(GroupInfo info);
        public abstract void refreshList();

        public  abstract String getGropNmme();
        public abstract void frashList();
        public abstract void initData();
        public abstract void toConnectPhone(GuaGuaUserMobileDevice info);
        /** 设置页面可见性，可见时启动定时刷新，不可见时停止 */
        public abstract void setPageVisible(boolean visible);
        public abstract void toChangeName(GuaGuaUserMobileDevice device, String name);
        public  abstract void toGetDeviceGroupList();
        /** 批量重启云机 */
        public abstract void batchRestart(List<GuaGuaUserMobileDevice> devices);
        /** 按设备ID标记设备为重启中 */
        public abstract void markDeviceRestarting(long deviceId);
        /** 按缓存设备刷新型号分组选项 */
        public abstract void loadGroupList();
    }
}
