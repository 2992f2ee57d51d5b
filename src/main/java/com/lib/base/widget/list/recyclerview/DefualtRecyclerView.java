/*
 * A RecyclerView that owns an AutoLoadController scroll listener and exposes its settings through
 * IRecyclerView. Each constructor attaches the controller, so the setters find it present once
 * construction has finished.
 */
package com.lib.base.widget.list.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.widget.list.recyclerview.inf.INextLoadCallBack;
import com.lib.base.widget.list.recyclerview.inf.IRecyclerView;
import com.lib.base.widget.list.recyclerview.listener.AutoLoadController;

public class DefualtRecyclerView extends RecyclerView implements IRecyclerView {

    private AutoLoadController autoLoadController;

    public DefualtRecyclerView(Context context) {
        super(context);
        init();
    }

    public DefualtRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefualtRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registered once per instance, so the controller sees every scroll of this list and can call
     * the next-page callback.
     */
    private void init(){
        autoLoadController = new AutoLoadController();
        addOnScrollListener(autoLoadController);
    }

    @Override
    public void setLoadCallBack(INextLoadCallBack loadCallBack) {
        autoLoadController.setCallBack(loadCallBack);
    }

    /**
     * Number of items from the end at which a next-page request fires; the controller defaults it
     * to 5.
     */
    @Override
    public void setPreIndex(int preIndex) {
        autoLoadController.setPreparaIndex(preIndex);
    }

    @Override
    public void setIsLoadingMore(boolean isLoadingMore) {
        if (autoLoadController != null) {
            autoLoadController.setLoadingMore(isLoadingMore);
        }
    }
}
