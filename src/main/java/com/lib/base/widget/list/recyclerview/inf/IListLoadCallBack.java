/*
 * Callbacks DefaultRecyclerView invokes on pull-to-refresh and on nearing the list's end.
 */
package com.lib.base.widget.list.recyclerview.inf;

public interface IListLoadCallBack {
    void refresh();
    void load();
}
