/*
 * Declares the mine page contract. The view accepts a top list and a footer list of service
 * entries plus an alias and a nickname, and the presenter has a single initdata entry point.
 */
package com.example.guaguayunsdk.ui.mine;

import com.example.guaguayunsdk.bean.MineServiceBean;
import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

import java.util.List;

/**
 * 我的
 */
public interface MineContractFragment {
    interface View extends IBaseView {
        void setSuccessData(List<MineServiceBean> topData,List<MineServiceBean> footerData);
        void setName(String aliasName,String nickName);

    }
    abstract static class Presenter extends BasePresenter<MineContractFragment.View> {
        public abstract void initdata();
    }
}
