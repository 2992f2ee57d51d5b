/*
 * Image span that draws its placeholder first and then shows a bitmap loaded from a URL or a
 * resource id in its place. The int named intrinsicHeight goes to ImageSpan's (Context, int
 * resourceId) constructor, so that resource is the placeholder. getDrawable starts the load, and
 * both getSize and draw call it. The listener wraps the bitmap and sets its bounds from the given
 * width and height or from its own size. It then writes the drawable into ImageSpan's private
 * field by reflection. The isShowed flag stops further requests once a swap succeeds, and draw
 * centres the drawable vertically between the line's top and bottom.
 */
package com.evtedex.commcon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.evtedex.commcon.glide.GlideManager;
import com.evtedex.commcon.glide.ImageLoadManager;

import java.lang.reflect.Field;

/**
 * 图文混排
 */
public class VerticalNetworkImageSpan extends ImageSpan {

    private Context mContext;
    private String mImageUrl;

    //网络的
    public VerticalNetworkImageSpan(Context context, int intrinsicHeight, String imageUrl) {
        // Width and height stay 0 here, so the loaded bitmap keeps its own intrinsic size.
        super(context, intrinsicHeight);
        mContext = context;
        mImageUrl = imageUrl;
    }

    /**
     * Set only after the reflective swap succeeds; until then every getDrawable call starts
     * another load.
     */
    private boolean isShowed;

    @Override
    public Drawable getDrawable() {
        if (!isShowed) {//图片替换成功之前才去加载
            // With no URL, the resource id from the local constructor is loaded instead; for the
            // first URL constructor that id is still 0.
            if (TextUtils.isEmpty(mImageUrl)) {
                GlideManager.getImageLoad().loadImageAsBitmap(mContext, imageResourceId, ImageLoadManager.CacheType.CACHE_TYPE_DEFAULT, bitmapResourceReadyListener);
            } else {
                GlideManager.getImageLoad().loadImageAsBitmap(mContext, mImageUrl, ImageLoadManager.CacheType.CACHE_TYPE_DEFAULT, bitmapResourceReadyListener);
            }
        }
        // Returns whatever ImageSpan currently holds: the placeholder before the swap, the loaded
        // bitmap after it.
        return super.getDrawable();
    }

    private int imageWidth = 0;
    private int imageHeight = 0;
    private int imageResourceId;

    //本地的
    public VerticalNetworkImageSpan(Context context, int intrinsicHeight, int drawableId, int imageWidth, int imageHeight) {
        // An imageWidth or imageHeight of 0 means that axis uses the bitmap's intrinsic size.
        super(context, intrinsicHeight);
        mContext = context;
        imageResourceId = drawableId;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    //网络的
    public VerticalNetworkImageSpan(Context context, int intrinsicHeight, String imageUrl, int imageWidth, int imageHeight) {
        super(context, intrinsicHeight);
        mContext = context;
        mImageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    private ImageLoadManager.ResourceReadyListener<Bitmap> bitmapResourceReadyListener = new ImageLoadManager.ResourceReadyListener<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap) {
            Rect rect;
            Resources resources = mContext.getResources();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
            // Each axis falls back on its own. For example, imageWidth 40 and imageHeight 0 on a
            // drawable with intrinsic size 100x60 gives bounds of 40 by 60.
            rect = new Rect(0, 0,
                    imageWidth == 0 ? bitmapDrawable.getIntrinsicWidth() : imageWidth,
                    imageHeight == 0 ? bitmapDrawable.getIntrinsicHeight() : imageHeight);
            bitmapDrawable.setBounds(rect);
            try {
                // ImageSpan keeps its drawable in a private field, so it is replaced through
                // reflection; super.getDrawable returns it from then on.
                Field mDrawableField = ImageSpan.class.getDeclaredField("mDrawable");
                mDrawableField.setAccessible(true);
                mDrawableField.set(VerticalNetworkImageSpan.this, bitmapDrawable); // 替换图片，图片可能是网络的

                Field mDrawableRefField = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");//父类 private
                mDrawableRefField.setAccessible(true);
                // DynamicDrawableSpan caches the drawable in a private reference; clearing it
                // makes the next cached lookup pick up the new drawable.
                mDrawableRefField.set(VerticalNetworkImageSpan.this, null); // 将原本的缓存清空

                isShowed = true;//替换成功后不再请求
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Scales uniformly so the result is width pixels wide; for example, 200x100 with width 50
     * gives a scale of 0.25 and a 50x25 bitmap.
     */
    private Bitmap zoom(Bitmap bitmap, int width) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = width / (float) w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Calling getDrawable here also triggers the load. The reported width is the drawable's
        // right bound, and fm is left unchanged, so the line height comes from the text.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        int transY = 0;
        // Centres in the line box and ignores the baseline y. With top 0, bottom 60 and a 40-high
        // drawable, transY = (60 - 40) / 2 + 0 = 10.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
