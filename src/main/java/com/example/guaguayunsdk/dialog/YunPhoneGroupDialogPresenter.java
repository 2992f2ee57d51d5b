/*
 * Presenter the dialog creates in getPresenter, supplying the contract's group-list request and
 * event-collection methods.
 */
package com.example.guaguayunsdk.dialog;

public class YunPhoneGroupDialogPresenter extends YunPhoneGroupDialogContract.Presenter{

    /**
     * 获取机型分组列表
     */
    @Override
    public void getGroupList() {

    }

    @Override
    public void collectData(String eventName) {

    }
}
