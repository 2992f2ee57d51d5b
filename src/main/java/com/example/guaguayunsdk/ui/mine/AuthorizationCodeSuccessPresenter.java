/*
 * Presenter for the success dialog; its init hook does nothing.
 */
package com.example.guaguayunsdk.ui.mine;

public class AuthorizationCodeSuccessPresenter extends AuthorizationCodeSuccessContract.Presenter{

    @Override
    public void init() {

    }


}
