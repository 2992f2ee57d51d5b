/*
 * Defines how the authorization list screen and its presenter talk: the presenter loads pages and
 * feeds them back through setList, addList and the refresh and load-more state calls, and can
 * replace a single row with notifyItemChanged.
 */
package com.example.guaguayunsdk.ui.mine;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.resp.AuthorizationListBean;

import java.util.List;

/**
 * custom contract for mime_ac_manager
 */
public interface MimeAcManagerContract {
    public interface View extends IBaseView {

        /**
         * 设置list数据
         *
         * @param data
         */
        void setList(List<AuthorizationListBean> data);

        /**
         * 添加list数据
         *
         * @param data
         */
        void addList(List<AuthorizationListBean> data);

        /**
         * 取消刷新加载
         */
        void dismissRefreshLoad();

        /**
         * 设置加载结束
         */
        void setLoadEnd();

        /**
         * 设置加载完成
         */
        void setLoadComplete();

        /**
         * 设置加载失败
         */
        void setLoadFail();

        /**
         * 更新item
         * @param position
         * @param authorizationInfo
         */
        void notifyItemChanged(int position, AuthorizationListBean authorizationInfo);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        /**
         * Called from the activity's initData to start the screen's loading.
         */
        public abstract void init();

        /**
         * A pull-down calls this with page 1, and its result replaces the list.
         */
        public abstract void getList(int page);

        /**
         * Called by the adapter's load-more listener when the list scrolls near its end.
         */
        public abstract void getNestlist();
    }
}
