/*
 * RecyclerView whose measured height is capped by android:maxHeight read from its layout
 * attributes. A value of 0 or an absent attribute leaves measuring unchanged.
 */
package com.lib.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可限制最大高度的RecyclerView，最大高度取布局中的 android:maxHeight，未设置时不限制
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // Defaults to 0 when the attribute is missing, which turns the cap off.
        mMaxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightSpec);
            // Example with maxHeight 300px: EXACTLY 500 becomes AT_MOST 300, UNSPECIFIED becomes
            // AT_MOST 300, and EXACTLY 200 becomes AT_MOST 200. A fixed height below the cap is
            // therefore only an upper bound.
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
                size = mMaxHeight;
            }
            heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
