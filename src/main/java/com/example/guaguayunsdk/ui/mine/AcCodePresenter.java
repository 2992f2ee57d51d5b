/*
 * Presenter for the code dialog; init has an empty body.
 */
package com.example.guaguayunsdk.ui.mine;

public class AcCodePresenter extends AcCodeContract.Presenter {
    @Override
    public void init() {

    }
}
