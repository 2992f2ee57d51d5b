// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGADrawable: draws a plain placeholder (a turning arc) for the current frame.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {

    final SVGAVideoEntity videoItem;
    private int mFrame;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xCCFFFFFF);
    }

    void setCurrentFrame(int frame) {
        if (mFrame != frame) {
            mFrame = frame;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 10f;
        if (r <= 0) {
            return;
        }
        mPaint.setStrokeWidth(r / 4);
        mOval.set(b.exactCenterX() - r, b.exactCenterY() - r, b.exactCenterX() + r, b.exactCenterY() + r);
        canvas.drawArc(mOval, 360f * mFrame / videoItem.frames - 90, 270, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
