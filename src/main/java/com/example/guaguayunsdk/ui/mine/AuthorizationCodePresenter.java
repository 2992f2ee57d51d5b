/*
 * Activates a typed authorization code through HttpManager and shows the wait indicator for the
 * whole request. A non-null response opens the success dialog with the returned device order ID.
 */
package com.example.guaguayunsdk.ui.mine;

import com.evtedex.api.api.HttpManager;
import com.almenia.data.bean.resp.ActivateAuthorizationCodeRespInfo;

import io.reactivex.functions.Consumer;

public class AuthorizationCodePresenter extends AuthorizationCodeContract.Presenter {
    @Override
    public void initData() {

    }

    @Override
    public void toCheckCode(String code) {
        mView.showWait();
        mHttpTask.startTask(HttpManager.getInstance().ActivateAuthorizationCode(code),
                new Consumer<ActivateAuthorizationCodeRespInfo>() {
                    @Override
                    public void accept(ActivateAuthorizationCodeRespInfo respInfo) throws Exception {
                        mView.dismissWait();
                        // A null response or an error only dismisses the wait, so the user sees no
                        // dialog and no message from here.
                        if (respInfo != null) {
                            mView.showSuccessDlg(respInfo.DeviceOrderID);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.dismissWait();
                    }
                }
        );
    }
}
