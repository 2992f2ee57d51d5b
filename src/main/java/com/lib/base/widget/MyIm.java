/*
 * Wraps a drawable as a text span that sits vertically centred on its line. `getSize` reshapes the
 * line's font metrics around the drawable's height, and `draw` centres the drawable within the
 * line's top and bottom.
 */
package com.lib.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyIm extends ImageSpan {

    public MyIm(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MyIm(Drawable drawable) {
        super(drawable);
    }

    @Override public int getSize(Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;//文字高度
            int drHeight = rect.bottom - rect.top;//图片高度
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.top = -bottom;//此处注意是负数
            fm.ascent = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The drawable's right bound is used as the span's advance width.
        return rect.right;

    }

    @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
        int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Rect rect = b.getBounds();
        canvas.save();
        int htext = bottom - top;
        int drHeight = rect.bottom;
        // Centres the drawable in the line box; a 60 px line and a 40 px drawable give an offset
        // of 10.
        int offsetY = (htext - drHeight) / 2;
        canvas.translate(x, top + offsetY);
        b.draw(canvas);
        canvas.restore();
    }
}
