/*
 * Draws the text itself with a repeating three-color gradient when isColorful is set, wrapping
 * lines by hand at the view width; otherwise it uses normal TextView drawing. Each draw
 * re-measures, builds a new gradient and copies the current text paint, so text and size changes
 * are picked up without cached state.
 */
package com.lib.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class HorizontalGradientTextView extends TextView {
    /**
     * Read on every draw; true switches to the manual gradient rendering below.
     */
    public boolean isColorful = false;
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    public static final int[] USER_CHAT_TEXT_BG_COLORS = new int[] {
            Color.parseColor("#00e4ff"), Color.parseColor("#ffff00"), Color.parseColor("#ff00ff")
    };

    private int mTitleWidth = 0;
    private Rect mTextBound = new Rect();

    public HorizontalGradientTextView(Context c) {
        super(c);
    }

    public HorizontalGradientTextView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isColorful) {
            String text = this.getText().toString();
            // Measuring with zero specs, which are unspecified, makes getMeasuredHeight the
            // unconstrained content height, used both as the gradient height and in the line step.
            measure(0, 0);
            Paint mPaint = new Paint(getPaint());
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            int maxLineWidth = getWidth();// 限制行长度
            // With null positions the three colors are spaced evenly from the top-left corner
            // toward the right edge at the measured height.
            mLinearGradient = new LinearGradient(0, 0, getWidth(),
                    getMeasuredHeight(), USER_CHAT_TEXT_BG_COLORS, null,
                    Shader.TileMode.REPEAT);
            mPaint.setShader(mLinearGradient);

            mTitleWidth = 0;
            int fristNum = 0;
            // Baseline of the first drawn line, in pixels from the top.
            int nextY = 10;

            float[] strWidth = new float[text.length()];// 字符串中每个字符占的像素
            mPaint.getTextWidths(text, strWidth);
            for (int i = 0; i < text.length(); i++) {
                int titleFWidth = (int) Math.ceil(strWidth[i]);

                mTitleWidth += titleFWidth;

                // The line that overflowed is drawn without the current character, and that
                // character is retried as the first of the next line; a character that is wider
                // than the view on its own is drawn alone on its line.
                if (mTitleWidth > maxLineWidth) {
                    // 超出宽度则先画出当前行，再从当前字符开始新的一行
                    int end = i > fristNum ? i : i + 1;
                    canvas.drawText(text.substring(fristNum, end), 0, nextY,
                            mPaint);
                    mTitleWidth = 0;
                    fristNum = end;
                    nextY += this.getMeasuredHeight() + 5;
                    // Example: width 100 and characters 40 px wide: at i = 2 the sum reaches 120,
                    // characters 0 and 1 are drawn, and i becomes 1 so the loop increment revisits
                    // character 2.
                    i = end - 1;
                }
            }

            // 注意此处是把未画完那部分内容出来啦
            if (mTitleWidth > 0) {
                // Draws what is left after the last wrap; empty text never reaches here because
                // mTitleWidth stays 0.
                canvas.drawText(text.substring(fristNum), 0, nextY, mPaint);
            }

        } else {
            super.onDraw(canvas);
        }
    }

}
