// Stand-in for the CustomGauge library (pl.pawelkleczkowski.customgauge.CustomGauge): a ring whose coloured arc covers pointSize of 360 degrees from the top.
package pl.pawelkleczkowski.customgauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CustomGauge extends View {

    private static final float START_ANGLE = -90f;
    private int mPointSize;
    private int mPointStartColor = Color.WHITE;
    private int mPointEndColor = Color.WHITE;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(0x33FFFFFF);
        mPointPaint.setStyle(Paint.Style.STROKE);
        mPointPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sweep of the value arc in degrees (0..360). */
    public void setPointSize(int pointSize) {
        mPointSize = pointSize;
        invalidate();
    }

    public void setPointStartColor(int color) {
        mPointStartColor = color;
        mPointPaint.setShader(null);
        invalidate();
    }

    public void setPointEndColor(int color) {
        mPointEndColor = color;
        mPointPaint.setShader(null);
        invalidate();
    }

    public int getPointSize() {
        return mPointSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float stroke = Math.min(w, h) / 12f;
        if (stroke <= 0) {
            return;
        }
        float size = Math.min(w, h) - stroke;
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        mOval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        mTrackPaint.setStrokeWidth(stroke);
        mPointPaint.setStrokeWidth(stroke);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        if (mPointSize <= 0) {
            return;
        }
        if (mPointPaint.getShader() == null) {
            SweepGradient gradient = new SweepGradient(cx, cy, new int[]{mPointStartColor, mPointEndColor, mPointStartColor}, new float[]{0f, 0.99f, 1f});
            Matrix m = new Matrix();
            m.setRotate(START_ANGLE, cx, cy);
            gradient.setLocalMatrix(m);
            mPointPaint.setShader(gradient);
        }
        canvas.drawArc(mOval, START_ANGLE, Math.min(360, mPointSize), false, mPointPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPointPaint.setShader(null);
    }
}
