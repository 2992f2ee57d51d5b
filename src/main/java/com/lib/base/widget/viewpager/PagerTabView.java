/*
 * Builds the same row of marker Views as the bottom-tab indicator, reading its PagerButtomTabView
 * XML attributes for size and margins. Markers are created once per change of page count and after
 * that only change their selected state. So the res background only shows the current page if it
 * reacts to being selected.
 */
package com.lib.base.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.base.R;

public class PagerTabView extends LinearLayout {
    private int width,height;//宽高
    private int leftMargin,rightMargin;
    /**
     * Does not run init, so all sizes stay 0 and the markers showTab adds have no area.
     */
    public PagerTabView(Context context) {
        super(context);
    }

    public PagerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PagerTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray  ts = context.obtainStyledAttributes(attrs, R.styleable.PagerButtomTabView);
        // Pixel values are truncated to int, for example 2.6px becomes 2; dp20 and dp2 are the
        // fallbacks when XML omits an attribute.
        width = (int) ts.getDimension(R.styleable.PagerButtomTabView_width,getResources().getDimension(R.dimen.dp20));
        height = (int) ts.getDimension(R.styleable.PagerButtomTabView_height,getResources().getDimension(R.dimen.dp2));
        leftMargin = (int) ts.getDimension(R.styleable.PagerButtomTabView_leftMargin,getResources().getDimension(R.dimen.dp2));
        rightMargin = (int) ts.getDimension(R.styleable.PagerButtomTabView_rightMargin,getResources().getDimension(R.dimen.dp2));
        // The TypedArray is released here and must not be read after this.
        ts.recycle();
    }
    /**
     * Starts at 0, so showTab(0, ...) first goes to the selection loop and changes nothing.
     */
    private  int tabCount;
    public  void showTab(int max,int index,int res) {
        // Rebuilding happens only when the count changes; the same max with a new res leaves the
        // old backgrounds.
        if (tabCount != max){
            removeAllViews();
            tabCount = max;
            for (int i = 0; i < max; i++) {
                View view = new View(getContext());
                LayoutParams layoutParams = new LayoutParams(width, height);
                layoutParams.leftMargin = leftMargin;
                layoutParams.rightMargin = rightMargin;
                this.addView(view,layoutParams);
                view.setBackgroundResource(res);
                view.setSelected(index == i);
            }
        }else {
            // Walks every actual child, including any added by other code, and selects only the
            // child at index; an out-of-range index selects none.
            int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                this.getChildAt(i).setSelected(i == index);
            }
        }
    }

    private View newTabContainer(){
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        new TextView(getContext());
        return relativeLayout;
    }
}
