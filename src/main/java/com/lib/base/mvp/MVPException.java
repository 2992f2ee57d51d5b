/*
 * Unchecked exception for MVP setup errors, such as a presenter or view left unassigned.
 */
package com.lib.base.mvp;

/**
 * MVP异常
 */

public class MVPException extends RuntimeException {

    public MVPException(String detailMessage) {
        super(detailMessage);
    }

    public MVPException() {
        super("Please call Presenter.attachView(BaseView) before requesting data to the Presenter");
    }
}
