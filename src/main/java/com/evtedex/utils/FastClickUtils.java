/*
 * Debounces clicks with three windows of 500, 1000 and 2000 ms that all share one lastClickTime,
 * so a click accepted by any of them starts the window for the others. A call returns true for a
 * click to drop and false for one to handle.
 */
package com.evtedex.utils;

public class FastClickUtils {
    private static long lastClickTime;

    public static boolean IsFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // A blocked click does not move lastClickTime, so the window runs from the last accepted
        // click. For example, if a click is accepted at 1000 ms, one at 1300 is blocked and one at
        // 1600 is accepted. The first call (lastClickTime 0), a repeat in the same millisecond and
        // a clock that goes back are all accepted.
        if (0l < timeInterval && timeInterval < 500) {
            flag = true;
        } else {
            lastClickTime = currentTime;
            flag = false;
        }

        return flag;
    }

    public static boolean IsFastClick1() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0l < timeInterval && timeInterval < 1000) {
            flag = true;
        } else {
            lastClickTime = currentTime;
            flag = false;
        }

        return flag;
    }

    public static boolean IsFastClick2() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0l< timeInterval && timeInterval< 2000) {
            flag = true;
        } else {
            lastClickTime = currentTime;
            flag = false;
        }

        return flag;
    }
}
