/*
 * Loads the paged list of authorization codes and keeps a local copy that matches what the view
 * shows. init fetches the current page, and getNestlist asks for the next page unless the last
 * response said it was the final one. Each successful response either replaces the list (page 1)
 * or appends to it, then sets the load-more state. Refresh events replace the matching entries and
 * redraw those rows.
 */
package com.example.guaguayunsdk.ui.mine;

import com.evtedex.api.api.HttpManager;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.AuthorizationListBean;
import com.almenia.data.bean.resp.GetAuthorizationListRespInfo;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MimeAcManagerPresenter extends MimeAcManagerContract.Presenter {
    /**
     * Holds the items in the same order as they were handed to the view, so an index here is used
     * as the row position in notifyItemChanged.
     */
    private ArrayList<AuthorizationListBean> list=new ArrayList<>();
    /**
     * Starts at 1 and is overwritten by the page number the server reports.
     */
    private int CurrentPage=1;
    private boolean IsLastPage=false;//是否最后一页

    @Override
    public void subscribe() {
        super.subscribe();
        Event.register(this);
    }

    @Override
    public void unsubscribe() {
        Event.unregister(this);
        super.unsubscribe();
    }

    @Override
    public void init() {
        getList(CurrentPage);
    }

    @Override
    public void getList(int page) {
        // Saved so a failed request can restore it. For example, on page 2 a load-more call sets
        // CurrentPage to 3; if the request fails it goes back to 2, so the next attempt asks for 3
        // again.
        final int lastPage=CurrentPage;
        CurrentPage=page;

        mHttpTask.startTask(HttpManager.getInstance().GetAuthorizationList(CurrentPage),
                new Consumer<GetAuthorizationListRespInfo>() {
                    @Override
                    public void accept(GetAuthorizationListRespInfo s) throws Exception {
                        // A detached view or an incomplete response returns early. In that case
                        // the list is not updated and CurrentPage stays at the requested page.
                        if (mView == null) {
                            return;
                        }
                        if(s==null||s.AuthorizationList==null||s.Page==null){
                            return;
                        }
                        // Page 1 means a refresh, so the local copy and the view are both
                        // replaced. Any other page is appended to both.
                        if(page==1){
                            list.clear();
                            list.addAll(s.AuthorizationList);
                            mView.setList(s.AuthorizationList);
                        }else{
                            list.addAll(s.AuthorizationList);
                            mView.addList(s.AuthorizationList);
                        }

                        // The server's page number and last-page flag replace the requested
                        // values, and getNestlist uses them next time.
                        CurrentPage=s.Page.CurrentPage;
                        IsLastPage=s.Page.IsLastPage;

                        mView.dismissRefreshLoad();
                        if(IsLastPage){
                            mView.setLoadEnd();
                        }else{
                            mView.setLoadComplete();
                        }

                    }
                }, new Consumer<Throwable>() {
                    // On failure the page number is restored and the refresh or load-more indicator is stopped.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CurrentPage=lastPage;
                        if (mView == null) {
                            return;
                        }
                        mView.dismissRefreshLoad();
                        mView.setLoadFail();
                    }
                });

    }



    @Override
    public void getNestlist() {
        // On the last page no request is made, and the view is only told that loading has ended.
        if(IsLastPage){
            if (mView != null) {
                mView.setLoadEnd();
            }
        }else {
            getList(CurrentPage + 1);
        }
    }

    /**
     * 更新授权码信息
     * @param item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefreshAcItem(Event.toRefreshAcItem item){
        // Entries are matched by AuthorizationID, and every match is replaced and redrawn. A bean
        // that is not in the list changes nothing.
        if(item!=null&&item.authorizationInfo!=null){
            for(int i=0;i<list.size();i++){
                if(list.get(i).AuthorizationID==item.authorizationInfo.AuthorizationID){
                    list.set(i,item.authorizationInfo);
                    if(mView!=null){
                        mView.notifyItemChanged(i,item.authorizationInfo);
                    }
                }
            }
        }
    }
}
