/*
 * Builds the two service lists for the mine page from page URLs in PreManager and passes them to
 * the view through setSuccessData. The left list gets up to three entries, each added only when
 * its URL is non-null and non-empty. The right list always starts with "授权码", which has no URL,
 * and then adds "兑换码" when its URL exists. Both lists are fields reused across calls, so the view
 * receives the same list objects every time.
 */
package com.example.guaguayunsdk.ui.mine;

import com.example.guaguayunsdk.bean.MineServiceBean;
import com.example.guaguayunsdk.manager.PreManager;
import com.mivatia.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MinePresener extends MineContractFragment.Presenter {
    private final List<MineServiceBean> listLeft = new ArrayList<>();  //左侧服务
    private final List<MineServiceBean> listRight = new ArrayList<>();  //右侧服务

    @Override
    public void initdata() {
        // Clearing first keeps repeated calls, from onResume or events, from duplicating entries.
        listLeft.clear();
        listRight.clear();

        String urlBuyVm = PreManager.getInstance().getAppOpenPageUrl(8001L);
        if(urlBuyVm!=null&&!urlBuyVm.isEmpty()){
            MineServiceBean mineServiceBean = new MineServiceBean();
            mineServiceBean.name = "购买云机";
            mineServiceBean.url = urlBuyVm;
            mineServiceBean.res = R.drawable.icon_mime_buy;
            listLeft.add(mineServiceBean);
        }

        String urlOrder = PreManager.getInstance().getAppOpenPageUrl(6001L);
        if(urlOrder!=null&&!urlOrder.isEmpty()){
            MineServiceBean mineServiceBean = new MineServiceBean();
            mineServiceBean.name = "订单查询";
            mineServiceBean.url = urlOrder;
            mineServiceBean.res = R.drawable.icon_mime_order;
            listLeft.add(mineServiceBean);
        }

        String urlServer = PreManager.getInstance().getAppOpenPageUrl(6004L);
        if(urlServer!=null&&!urlServer.isEmpty()){
            MineServiceBean mineServiceBean = new MineServiceBean();
            mineServiceBean.name = "客服";
            mineServiceBean.url = urlServer;
            mineServiceBean.res = R.drawable.service_img;
            listLeft.add(mineServiceBean);
        }

        // Always added and given no URL; the fragment handles it by its name instead of opening a
        // web page.
        MineServiceBean mineServiceBeaAuth = new MineServiceBean();
        mineServiceBeaAuth.name = "授权码";
        mineServiceBeaAuth.res = R.drawable.bg_mime_authorization_code2;
        listRight.add(mineServiceBeaAuth);

        String urlRedeemCode = PreManager.getInstance().getAppOpenPageUrl(6003L);
        if(urlRedeemCode!=null&&!urlRedeemCode.isEmpty()){
            MineServiceBean mineServiceBean = new MineServiceBean();
            mineServiceBean.name = "兑换码";
            mineServiceBean.url = urlRedeemCode;
            mineServiceBean.res = R.drawable.icon_mime_pre_pay;
            listRight.add(mineServiceBean);
        }

        // The lists are passed as they are, so later calls clear and refill the same objects the
        // view was given.
        mView.setSuccessData(listLeft, listRight);
    }

    /**
     * Returns the live list, which the next initdata clears and refills.
     */
    public List<MineServiceBean> getListLeft() {
        return this.listLeft;
    }

    public List<MineServiceBean> getListRight() {
        return this.listRight;
    }
}
