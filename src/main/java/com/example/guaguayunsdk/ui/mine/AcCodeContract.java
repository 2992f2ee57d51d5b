/*
 * Contract for the code dialog: an empty view interface and a presenter with init.
 */
package com.example.guaguayunsdk.ui.mine;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

public interface AcCodeContract {

    interface View extends IBaseView {

    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void init();
    }
}
