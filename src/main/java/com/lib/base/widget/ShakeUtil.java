/*
 * Builds a horizontal shake for a view as one ObjectAnimator that drives TRANSLATION_X through a
 * fixed set of keyframes; the caller must start the returned animator.
 */
package com.lib.base.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

/**
 * 动画
 */
public class ShakeUtil {

    /**
     * 抖动动画
     *
     * @param target 目标
     * @return 动画
     */
    public static ObjectAnimator shake(View target) {
        // The view swings between -16 and 16 px every 0.16 of the run, and starts and ends at 0 so
        // it settles back in place. Over 750 ms the first move takes 75 ms and each later swing
        // takes 120 ms.
        return ObjectAnimator
                .ofPropertyValuesHolder(
                        target,
                        PropertyValuesHolder.ofKeyframe(
                                View.TRANSLATION_X,
                                Keyframe.ofFloat(0f, 0),
                                Keyframe.ofFloat(.1f, -16),
                                Keyframe.ofFloat(.26f, 16),
                                Keyframe.ofFloat(.42f, -16),
                                Keyframe.ofFloat(.58f, 16),
                                Keyframe.ofFloat(.74f, -16),
                                Keyframe.ofFloat(.9f, 16),
                                Keyframe.ofFloat(1f, 0)
                        )
                ).setDuration(750);
    }

}
