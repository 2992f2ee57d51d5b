/*
 * Defines the view and presenter halves of a paged pull-to-refresh list. refresh reloads from the
 * start and loadNext fetches the following page. The view settles each with showFinishRefresh or
 * showFinishLoadMore.
 */
package com.evtedex.commcon.widget.page;

import android.content.Intent;
import android.os.Bundle;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

import java.util.List;

public interface BasePageRefreshContract {

    interface View extends IBaseView {

        void showItems(List datas);

        void updateItem(int position);

        void deleteItem(int index);

        void addItem(Object model);

        void showLoadError();

        void showFinishRefresh(boolean complete);

        /**
         * In the shown views, true ends paging with loadMoreEnd and false leaves it open.
         */
        void showFinishLoadMore(boolean complete);

        void addItems(List list);

        void showLoadEmpty();
    }

    abstract class Presenter<V extends View> extends BasePresenter<V> {

        /**
         * Fragments pass their arguments Bundle and activities their Intent, and both do nothing
         * unless overridden.
         */
        public void initData(Bundle savedInstanceState) {
        }

        public void initData(Intent intent) {
        }

        public abstract void refresh();

        public abstract void loadNext();

        public abstract void itemClick(int position);
    }
}
