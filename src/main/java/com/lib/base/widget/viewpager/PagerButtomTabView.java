/*
 * Draws a horizontal row of plain View markers, one per page, with size and spacing read from XML
 * attributes once at construction. showTab(max, index, res) rebuilds the row only when max differs
 * from the last count. Otherwise it just moves the selected state. A page shows as current only if
 * the res background changes its look with the selected state.
 */
package com.lib.base.widget.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lib.base.R;

/**
 * 支持多页面的切换指示器
 *
 * xml文件里面可配置属性 width、height、leftMargin、rightMargin
 */
public class PagerButtomTabView extends LinearLayout {
    private int width,height;//宽高
    private int leftMargin,rightMargin;
    /**
     * Skips init, so width, height and margins stay 0 and showTab then adds zero-sized markers.
     */
    public PagerButtomTabView(Context context) {
        super(context);
    }

    public PagerButtomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PagerButtomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray  ts = context.obtainStyledAttributes(attrs, R.styleable.PagerButtomTabView);
        // getDimension returns pixels as a float and the cast truncates, so 20.75px becomes 20;
        // the dp20 resource is used when the attribute is absent.
        width = (int) ts.getDimension(R.styleable.PagerButtomTabView_width,getResources().getDimension(R.dimen.dp20));
        height = (int) ts.getDimension(R.styleable.PagerButtomTabView_height,getResources().getDimension(R.dimen.dp2));
        leftMargin = (int) ts.getDimension(R.styleable.PagerButtomTabView_leftMargin,getResources().getDimension(R.dimen.dp2));
        rightMargin = (int) ts.getDimension(R.styleable.PagerButtomTabView_rightMargin,getResources().getDimension(R.dimen.dp2));
        ts.recycle();
    }
    /**
     * Starts at 0, so a first call with max 0 takes the else branch over an empty layout and adds
     * nothing.
     */
    private  int tabCount;
    public  void showTab(int max,int index,int res) {
        // A new res with an unchanged max goes to the else branch, so the existing backgrounds are
        // kept.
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
                // With an index outside 0..max-1, no marker is selected.
                view.setSelected(index == i);
            }
        }else {
            // Uses the real child count rather than tabCount, so views added by other code also
            // lose or gain the selected state.
            int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                this.getChildAt(i).setSelected(i == index);
            }
        }
    }
}
