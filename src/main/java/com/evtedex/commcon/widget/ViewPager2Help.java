/*
 * Multiplies the touch slop of the RecyclerView inside a ViewPager2, reading and writing private
 * fields by reflection, so a drag must travel further before paging starts.
 */
package com.evtedex.commcon.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

public class ViewPager2Help {
    public static void setTouchSlop(ViewPager2 paper, int multiple) {
        try {
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) mRecyclerViewField.get(paper);

            Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            int mTouchSlop = (int) mTouchSlopField.get(mRecyclerView);
            // A slop of 8 with multiple 3 becomes 24, and repeated calls compound.
            mTouchSlopField.set(mRecyclerView, mTouchSlop * multiple);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
