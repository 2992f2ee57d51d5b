/*
 * Setters for the load-more state, the next-page callback and the prefetch distance, implemented
 * by DefualtRecyclerView.
 */
package com.lib.base.widget.list.recyclerview.inf;

public interface IRecyclerView {
    void setIsLoadingMore(boolean isLoadingMore);
    void setLoadCallBack(INextLoadCallBack nextLoadCallBack);
    void setPreIndex(int preIndex);
}
