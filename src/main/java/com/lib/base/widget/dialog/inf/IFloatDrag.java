/*
 * Contract that receives touch events split into down, move and up stages.
 */
package com.lib.base.widget.dialog.inf;

import android.view.MotionEvent;

public interface IFloatDrag {
    void actionDown(MotionEvent event);
    void actionMove(MotionEvent event);
    void actionUp(MotionEvent event);
}
