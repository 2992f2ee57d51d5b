/*
 * Holds the device bound by the dialog and pairs it with each submitted name, passing both to the
 * view when one is attached.
 */
package com.example.guaguayunsdk.dialog;

import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public class YunPhoneChangeNameDialogPresenter extends YunPhoneChangeNameDialogContract.Presenter{

    private GuaGuaUserMobileDevice itemBean;

    @Override
    public void toChangeName(String name) {
        if (mView != null) {
            mView.toChangeName(itemBean,name);
        }
    }

    @Override
    public void toBindData(GuaGuaUserMobileDevice itemBean) {
        // Replaces any device bound earlier; until this is called, toChangeName passes null.
        this.itemBean = itemBean;
    }


}
