/*
 * Defines the view and presenter halves of a pull-to-refresh list screen without paging. The
 * presenter fills the view through the list and refresh-state callbacks, and the view calls back
 * with refresh and itemClick.
 */
package com.evtedex.commcon.widget.page;

import android.content.Intent;
import android.os.Bundle;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;

import java.util.List;

public interface BaseHeaderRefreshContract {

    interface View extends IBaseView {

        void showItems(List datas);

        void updateItem(int position);

        void deleteItem(int index);

        void addItem(Object model);

        void showLoadError();

        void showFinishRefresh(boolean complete);

        void addItems(List list);

        void showLoadEmpty();
    }

    abstract class Presenter<V extends View> extends BasePresenter<V> {

        /**
         * Fragments pass their arguments Bundle and activities their Intent. Both overloads do
         * nothing unless a subclass overrides them.
         */
        public void initData(Bundle savedInstanceState) {
        }

        public void initData(Intent intent) {
        }

        public abstract void refresh();

        public abstract void itemClick(int position);
    }
}
