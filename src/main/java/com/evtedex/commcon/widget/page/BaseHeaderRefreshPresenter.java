/*
 * Loads the whole list in one request per refresh. A subclass supplies the RxJava Observable and
 * mHttpTask runs it. The two consumers send a result into loadSuccess, or an error into a toast
 * followed by showLoadError.
 */
package com.evtedex.commcon.widget.page;

import com.evtedex.api.HttpErrorHandler;
import com.evtedex.utils.Util;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class BaseHeaderRefreshPresenter<V extends BaseHeaderRefreshContract.View> extends BaseHeaderRefreshContract.Presenter<V> {

    /**
     * The last list passed to the view, kept so loadSuccess can tell a first empty load from an
     * emptied list.
     */
    protected List mDatas;

    @Override
    public void refresh() {
        mHttpTask.startTask(createHttpObservable(), new SuccessConsumer(), new ErrorConsumner());
    }

    protected abstract Observable createHttpObservable();

    protected void loadSuccess(List datas) {
        // The empty state is shown only when Util.isCollectionEmpty holds for both the new and the
        // stored list. For example, with 3 rows stored and an empty response, the else branch
        // stores and shows the empty list, clearing the screen.
        if (Util.isCollectionEmpty(datas) && Util.isCollectionEmpty(mDatas)) {
            mView.showLoadEmpty();
        } else {
            mDatas = datas;
            mView.showItems(mDatas);
            mView.showFinishRefresh(true);
        }
    }

    protected class SuccessConsumer implements Consumer<List> {
        @Override
        public void accept(List datas) throws Exception {
            loadSuccess(datas);
        }
    }

    public class ErrorConsumner implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) throws Exception {
            mView.showToast(HttpErrorHandler.errorHandlerMsg(throwable));
            mView.showLoadError();
        }
    }
}
