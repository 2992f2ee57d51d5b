/*
 * Switches a page between loading, failed, empty and done placeholders. The constructor builds the
 * placeholder views from a LoadView once. Each state method posts its code to a main-looper
 * handler, so visibility changes run on the UI thread in posting order whatever thread calls them.
 * Tapping the failed or empty view re-enters loading and then notifies the callback.
 */
package com.lib.base.widget.pageload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

public class LoadSeverImp implements LoadSever {

    private View mContentView;

    private View mLoadingView;

    private View mLoadFailedView;

    private View mLoadEmptyView;

    /**
     * Held weakly so the placeholder does not keep the caller alive. Once the caller is collected,
     * a tap only shows loading.
     */
    private WeakReference<LoadCallBack> mCallBack;

    public LoadSeverImp(LoadView loadView, LoadCallBack callBack) {

        this.mContentView = loadView.contentView();
        // Each placeholder is built against the content view, so the content view must be obtained
        // first.
        this.mLoadingView = loadView.loadingView(mContentView);
        this.mLoadFailedView = loadView.failedView(mContentView);
        this.mLoadEmptyView = loadView.emptyView(mContentView);
        // Both retry surfaces share one listener, and the loading view gets none.
        this.mLoadFailedView.setOnClickListener(mReloadClick);
        this.mLoadEmptyView.setOnClickListener(mReloadClick);
        this.mCallBack = new WeakReference<>(callBack);
    }

    private View.OnClickListener mReloadClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadStart();
            // Loading is posted before the callback runs, so a result the callback posts at once
            // is queued after it and wins.
            if (mCallBack != null && mCallBack.get() != null){
                mCallBack.get().onPageReload(v);
            }
        }
    };

    @Override
    public void loadStart() {
        this.mHandler.sendEmptyMessage(START);
    }

    @Override
    public void loadFailed() {
        this.mHandler.sendEmptyMessage(FAILED);
    }

    @Override
    public void loadEmpty() {
        this.mHandler.sendEmptyMessage(EMPTY);
    }

    @Override
    public void loadSuccess() {
        this.mHandler.sendEmptyMessage(SUCCESS);
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before any state
     * method can be called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {

            // Codes other than the four states are ignored.
            switch (msg.what) {

                case START:
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadFailedView.setVisibility(View.GONE);
                    mLoadEmptyView.setVisibility(View.GONE);
                    break;
                case FAILED:
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailedView.setVisibility(View.VISIBLE);
                    mLoadEmptyView.setVisibility(View.GONE);
                    break;
                case EMPTY:
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailedView.setVisibility(View.GONE);
                    mLoadEmptyView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailedView.setVisibility(View.GONE);
                    // The content view is never touched here, so success only hides all three
                    // placeholders.
                    mLoadEmptyView.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
