/*
 * Declares the view callbacks and presenter operations of the rental-mode cloud phone carousel.
 * YunPhonePresenter implements the presenter side: loaded lists reach the view through
 * setSuccessdata, a successful connect through interYunDevice, and a finished rename through
 * onDeviceRenamed.
 */
package com.example.guaguayunsdk.ui.hyunphone;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.base.GroupInfo;
import com.almenia.data.bean.resp.GuaGuaMobileDevice;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.util.List;

/**
 * 租用模式云手机首页（卡片轮播）的 MVP 契约
 */
public interface YunPhoneContractFragment {
    interface View extends IBaseView {
        /** 分组弹窗：deviceCount 为所有分组设备数之和，currentGroupInfo 为当前分组（可为 null） */
        void showDeviceGroupList(List<GroupInfo> groups, int deviceCount, GroupInfo currentGroupInfo);
        /** 修改云机名称成功 */
        void onDeviceRenamed(String newName, int position, GuaGuaUserMobileDevice guaGuaUserMobileDevice);
        /** 云机列表加载成功 */
        void setSuccessdata(List<GuaGuaUserMobileDevice> data);
        /** 连接接口成功，进入云机 */
        void interYunDevice(GuaGuaMobileDevice device);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Implemented to show the device list already cached in UserManager, if there is one,
         * without making any request.
         */
        public abstract void initdata();
        /** 开启定时刷新列表，unsubscribe 时停止 */
        public abstract void startHandle();
        /** 按当前分组重新加载云机列表 */
        public abstract void frashList();
        /** null 表示全部云机 */
        public abstract void setGroup(GroupInfo groupInfo);
        /**
         * Returns the size of the last unfiltered list, so the group dialog can still show the
         * total while a single group is loaded.
         */
        public abstract int getAllDeviceCount();
        /**
         * On success the view gets the connected device through interYunDevice; an empty response
         * only shows a toast.
         */
        public abstract void connect(long deviceOrderID, long mobileDeviceID);
        /**
         * pos is not used by the request; it is passed back unchanged to onDeviceRenamed so the
         * view knows which card to refresh.
         */
        public abstract void changeName(GuaGuaUserMobileDevice device, String name, int pos);
    }
}
