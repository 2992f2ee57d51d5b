/*
 * Draws a filled, rounded speech bubble with a small triangular pointer at the middle of its
 * bottom edge, behind the text view's own text. The fill colour comes from the
 * `android:background` attribute at construction, or later from `setBackgroundColor`. `onMeasure`
 * caches the measured size for `onDraw`, and `onFinishInflate` adds `markHeight` of bottom padding
 * so the text sits inside the rectangle and clear of the pointer.
 */
package com.lib.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lib.base.R;

public class MarkTipsView extends TextView {
    /**
     * Half the pointer's base width and its full height, in pixels; the pointer spans 2 ×
     * `markWidth` horizontally.
     */
    private int markWidth = 12;
    private int markHeight = 12;
    private float radius = 16f;
    private int solid = Color.parseColor("#FF2794");
    private Paint paint;
    private int width;
    private int height;

    public MarkTipsView(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public MarkTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs);
    }


    public MarkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    /**
     * Replaces the 16f default radius with the `dp16` dimension and reads the background attribute
     * as an int into `solid`, keeping the pink default when the attribute is absent.
     */
    private void initAttributeSet(Context context, AttributeSet attrs) {
        radius = getContext().getResources().getDimension(R.dimen.dp16);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        TypedArray tA = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        solid = tA.getInt(0, solid);
        tA.recycle();
    }

    /**
     * Only recolours the bubble paint and redraws; the view's real background is left untouched.
     */
    @Override
    public void setBackgroundColor(int color) {
        solid = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Runs only for XML inflation, so a later `setMarkHeight` does not change this extra bottom
     * padding.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom() + markHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(solid);
        Path path = new Path();
        // The rectangle leaves `markHeight` at the bottom for the pointer; with width 200, height
        // 60 and mark 12 it spans y 0..48, and the pointer tips at (100, 60) from a base of
        // 88..112 at y 48.
        RectF rect = new RectF(0, 0, width, height - markHeight);

        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        Path markPath = new Path();
        markPath.lineTo(width / 2 - markWidth, rect.height());
        markPath.lineTo(width / 2, height);
        markPath.lineTo(width / 2 + markWidth, rect.height());
        markPath.close();
        path.addPath(markPath);

        canvas.drawPath(path, paint);
        // The bubble is drawn before `super.onDraw` so the text paints on top of it.
        super.onDraw(canvas);
        setText(getText());
    }


    public int getMarkHeight() {
        return markHeight;
    }

    public void setMarkHeight(int markHeight) {
        this.markHeight = markHeight;
        invalidate();
    }

    public int getMarkWidth() {
        return markWidth;
    }

    public void setMarkWidth(int markWidth) {
        this.markWidth = markWidth;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }


}
