/*
 * Glide bitmap transformation that clips an image to a rounded rectangle, with a chosen subset of
 * its corners rounded. transform paints the source through a shader onto a pooled bitmap, inside
 * the rounded path. equals, hashCode and updateDiskCacheKey all combine the radius with a four-bit
 * corner mask, so Glide's caches keep results for different settings apart. Call setNeedCorner
 * before handing the instance to Glide, because those keys read the flags at the moment they are
 * computed.
 */
package com.evtedex.commcon.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 只对指定的角做圆角（半径单位px）
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.evtedex.commcon.glide.RoundedCornersTransform";
    private final float radius;
    private boolean leftTop = true, rightTop = true, rightBottom = true, leftBottom = true;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * 需要圆角的角：左上、右上、右下、左下
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Needed so that pixels outside the path stay transparent rather than opaque.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: radius 20 with setNeedCorner(true, true, false, false) gives the radii
        // {20,20,20,20,0,0,0,0}. That is an x and a y radius per corner in the order top-left,
        // top-right, bottom-right, bottom-left, so only the top corners are rounded.
        float lt = leftTop ? radius : 0, rt = rightTop ? radius : 0, rb = rightBottom ? radius : 0, lb = leftBottom ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private int cornerBits() {
        // Example: the top two corners alone give 1 | 2 = 3, and all four give 15.
        return (leftTop ? 1 : 0) | (rightTop ? 2 : 0) | (rightBottom ? 4 : 0) | (leftBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return other.radius == radius && other.cornerBits() == cornerBits();
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius) * 31 + cornerBits();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes: the radius as a float followed by the corner mask as an int.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerBits()).array());
    }
}
