/*
 * Holds the context and content view for page-state views and gives subclasses one way to attach
 * such a view to a container. The attached view fills the container and is centred. Subclasses
 * inflate a view and pass it, with the target parent, to addView, which picks the layout-params
 * type from the parent's class.
 */
package com.evtedex.commcon.widget.pageload;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lib.base.widget.pageload.LoadView;

public abstract class BaseLoadViewImp implements LoadView {
    protected Context mContext;
    protected View mContentView;

    public BaseLoadViewImp(Context context, View contentView) {
        this.mContext = context;
        this.mContentView = contentView;
    }

    /**
     * Adds childView to parentView, then swaps in parent-specific layout params set to
     * MATCH_PARENT both ways and centred. A null parent returns without adding anything, and a
     * parent of any other class throws IllegalArgumentException.
     */
    protected void addView(View childView, View parentView) {
        if (parentView == null) {
            return;
        }

        if (parentView instanceof RelativeLayout) {
            ((RelativeLayout) parentView).addView(childView);
            // The child must be added first: a view inflated with no root has no layout params
            // until the parent gives it defaults on add, and these copies are built from them.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childView.getLayoutParams());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            childView.setLayoutParams(layoutParams);
        } else if (parentView instanceof LinearLayout) {
            ((LinearLayout) parentView).addView(childView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childView.getLayoutParams());
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            childView.setLayoutParams(layoutParams);
        } else if (parentView instanceof FrameLayout) {
            ((FrameLayout) parentView).addView(childView);
            // Subclasses of FrameLayout also land in this branch, since it is an instanceof test.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(childView.getLayoutParams());
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            childView.setLayoutParams(layoutParams);
        } else {
            throw new IllegalArgumentException("ParentView must be a RelativeLayout or LinearLayout!!!");
        }
    }
}
