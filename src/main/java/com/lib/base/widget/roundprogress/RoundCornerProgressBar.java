/*
 * Horizontal bar that draws a grey rounded track across the padded area and a blue rounded fill
 * proportional to the progress. The value is clamped to 0 to 100.
 */
package com.lib.base.widget.roundprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条，进度范围0-100，圆角半径为高度的一半
 */
public class RoundCornerProgressBar extends View {

    private static final int MAX = 100;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(0xFFE5E5E5);
        mProgressPaint.setColor(0xFF3D7BFF);
    }

    public void setProgress(int progress) {
        // Example: setProgress(150) stores 100 and setProgress(-5) stores 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height, so both ends of the track are semicircles.
        float radius = h / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // At 0 only the track is drawn; otherwise the minimum width below would show a dot.
        if (mProgress > 0) {
            // 进度部分至少一个圆的宽度，保证两端都是圆角
            mRect.right = getPaddingLeft() + Math.max(h, w * mProgress / MAX);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
