/*
 * Builds the three page-state views from layouts and places each in the given parent through
 * addView, while contentView returns the view given at construction. The loading view stays
 * visible as inflated. The failed and empty views start GONE, so a caller must make them visible
 * itself.
 */
package com.evtedex.commcon.widget.pageload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evtedex.commcon.R;

import pl.droidsonroids.gif.GifImageView;

public class LoadViewImp extends BaseLoadViewImp {

    public LoadViewImp(Context context, View contentView) {
        super(context, contentView);
    }

    @Override
    public View contentView() {
        //Return the content view that's specified.
        return this.mContentView;
    }

    @Override
    public View loadingView(View parentView) {
        // Inflated with a null root, so its layout params come from addView.
        View loadView = LayoutInflater.from(mContext).inflate(R.layout.view_page_load, null);
        GifImageView gifImageView = loadView.findViewById(R.id.page_load);
        addView(loadView, parentView);
        return loadView;
    }

    @Override
    public View failedView(View parentView) {
        View errorView = LayoutInflater.from(mContext).inflate(R.layout.view_page_error, null);
        // Hidden before it is attached, so only the loading view shows at first in the shared
        // parent.
        errorView.setVisibility(View.GONE);
        addView(errorView, parentView);
        return errorView;
    }

    @Override
    public View emptyView(View parentView) {
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_page_empty, null);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, parentView);
        return emptyView;
    }
}
