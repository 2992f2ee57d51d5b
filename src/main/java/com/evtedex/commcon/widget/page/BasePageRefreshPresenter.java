/*
 * Presenter side of the paged list. refresh restarts from a new PageInfo, loadNext asks for the
 * page after the one last returned, and both go through load, which runs the subclass's request in
 * mHttpTask. Each successful response replaces mPage with the server's page info, so the page
 * number only advances on success; a failed loadNext therefore asks for the same page again next
 * time. Errors show a toast and the error state.
 */
package com.evtedex.commcon.widget.page;

import com.evtedex.api.HttpErrorHandler;
import com.evtedex.utils.Util;
import com.almenia.data.bean.page.PageInfo;
import com.almenia.data.bean.page.PageListResInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 分页列表下拉刷新
 *
 */

public abstract class BasePageRefreshPresenter<V extends BasePageRefreshContract.View>
        extends BasePageRefreshContract.Presenter<V> {

    /**
     * Null until the first refresh, which is why loadNext returns early while it is unset.
     */
    protected PageInfo mPage;
    protected List mDatas;

    @Override
    public void refresh() {
        mPage = new PageInfo();
        //重置分页信息
        load(mPage.pi,mPage.ps);
    }

    @Override
    public void loadNext() {
        if(mPage == null)return;
        //加载下一页
        load(mPage.pi+1,mPage.ps);
    }

    protected void load(int pi, int ps) {
        mHttpTask.startTask(createHttpObservable(pi,ps),
                new SuccessConsumer(),
                new ErrorConsumner());
    }

    /**
     * 分页加载接口
     * @param pi
     * @param ps
     * @return
     */
    protected abstract Observable createHttpObservable(int pi,int ps);

    /**
     * A null response or a null page returns without any view call.
     */
    protected void loadSuccess(PageListResInfo info) {
       if(info == null || info.page == null)return;

        mPage = info.page;
        //第一页
        if(mPage.pi == 1){
            // The empty state appears only when both the new list and the previously held mDatas
            // are empty. If an earlier refresh left data in mDatas, an empty first page goes to
            // showItems as an empty list.
            if(Util.isCollectionEmpty(info.list) &&
                    Util.isCollectionEmpty(mDatas)){
                //空数据
                mView.showLoadEmpty();
                return;
            }
            mDatas = info.list;
            //刷新数据
            mView.showItems(mDatas);
            //刷新是否可以加载更多
            mView.showFinishRefresh(mPage.ilp);

        }else{
            //添加
            mView.addItems(info.list);
            //刷新是否可以加载更多
            mView.showFinishLoadMore(mPage.ilp);
        }

    }

    protected class SuccessConsumer implements Consumer<PageListResInfo>{

        @Override
        public void accept(PageListResInfo info) throws Exception {
            //加载成功
            loadSuccess(info);
        }
    }

    public class ErrorConsumner implements Consumer<Throwable>{

        @Override
        public void accept(Throwable throwable) throws Exception {
            //提示操作失败
            mView.showToast(HttpErrorHandler.errorHandlerMsg(throwable));
            //展示异常布局
            mView.showLoadError();
        }
    }
}
