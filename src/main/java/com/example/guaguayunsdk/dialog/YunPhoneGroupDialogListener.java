/*
 * Callbacks the group dialog uses to report a picked group, the all-devices or manager action, and
 * its closing.
 */
package com.example.guaguayunsdk.dialog;

import com.almenia.data.bean.base.GroupInfo;

public interface YunPhoneGroupDialogListener {


    void itemClick(GroupInfo groupInfo);

    /**
     * 显示所有机型列表
     */
    void showAllDevice();

    /**
     * 机型分组管理
     */
    void groupManagerClick();

    /**
     * 关闭弹窗
     */
    void closeDilaog();





}
