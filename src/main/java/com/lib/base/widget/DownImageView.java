/*
 * Custom view that paints a translucent colour in two shapes: a rounded rectangle over the whole
 * view and a plain rectangle from a settable vertical offset down to the bottom.
 */
package com.lib.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 描述：半透明圆角遮罩
 */

public class DownImageView extends View {
    private int color;
    private int round;
    private Paint mPaint;
    private PorterDuffXfermode xfermode;

    /**
     * Creates the view in code without any attributes.
     */
    public DownImageView(Context context) {
        super(context);
        obtainAttributes(null);
    }

    public DownImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        obtainAttributes(attrs);
    }

    public DownImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainAttributes(attrs);
    }

    /**
     * Sets the y offset where the plain rectangle starts and schedules a redraw. postInvalidate
     * may be called off the UI thread.
     */
    public void setFillTop(int top) {
        this.top = top;
        postInvalidate();
    }

    /**
     * Stays 0 until setFillTop is called, so the band initially covers the whole view.
     */
    private int top;

    private void obtainAttributes(AttributeSet attrs) {
        mPaint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPro(canvas);
    }

    private void drawPro(Canvas canvas) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#552EA4F2"));
        // Drawn with the same paint as the rounded rectangle, so the band below top receives the
        // colour twice and looks denser.
        canvas.drawRect(new RectF(0, top, getWidth(), getHeight()), mPaint);
        // The corner radius is 20 px on both axes and is not scaled by density.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 20, 20, mPaint);


    }
}
