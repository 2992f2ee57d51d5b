/*
 * Two shared integer codes for the app's entry state.
 */
package com.lib.base.application;

public class AppStatus {
    /**
     * -1  ：入口状态不对
     * 1 ：其他正常入口
     * */
    public static final int STATUS_RECYCLE = -1;
    public static final int STATUS_NORMAL = 1;
}
