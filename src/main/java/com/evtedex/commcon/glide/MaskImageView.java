/*
 * Draws a roughly 30 percent black layer over whatever image the view shows, and hands out Glide
 * blur options for images loaded into it.
 */
package com.evtedex.commcon.glide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 带遮罩的ImageView：图片上再画一层半透明黑色，配合 setGaussBlur 显示模糊背景
 */
public class MaskImageView extends ImageView {

    private static final int MASK_COLOR = 0x4D000000;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 高斯模糊的加载参数（模糊半径25，采样4）
     */
    public RequestOptions setGaussBlur() {
        // Returns options only; the caller must apply them to its own Glide request for the blur
        // to appear.
        return RequestOptions.bitmapTransform(new BlurTransformation(25, 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped when there is no drawable, so an empty view stays transparent instead of showing
        // a dark box.
        if (getDrawable() != null) {
            canvas.drawColor(MASK_COLOR);
        }
    }
}
