/*
 * Converts dp to pixels and reads display size, either fixed to portrait by taking the short and
 * long edges or as the current orientation reports it.
 */
package com.evtedex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: density 2.75 and 10
        // dp gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 竖屏下的屏幕宽度（短边），与当前横竖屏无关
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 竖屏下的屏幕高度（长边），与当前横竖屏无关
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 当前方向下的屏幕宽度
     */
    public static int getCurrentScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height as the current orientation reports it.
     */
    public static int getCurrentScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
