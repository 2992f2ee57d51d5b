/*
 * Declares an abstract image-loading facade whose static accessor hands out one shared instance,
 * created as a GlideManager on first use. Callers reach everything through its overloads, which
 * take URLs, resource ids, bitmaps or untyped path objects and put the result into an ImageView or
 * pass it to a listener. The nested enums select the decoded resource kind, the transformation and
 * the cache policy. The two listener interfaces carry back either the loaded result or the
 * failure, and TransInfo bundles transformation settings for load and loadImageTrans.
 */
package com.evtedex.commcon.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class ImageLoadManager {

    /**
     * Passed as the rtype argument of load and as the resourceType argument of one
     * loadImageAsBitmap overload; R_TYPE_UNKNOWN is a third option beside the bitmap and GIF
     * kinds.
     */
    public enum ResourceType{
        R_TYPE_BITMAP,
        R_TYPE_GIF,
        R_TYPE_UNKNOWN
    }

    /**
     * Generic so the same callback shape serves both Drawable results (load, one loadImageAsBitmap
     * overload) and Bitmap results (the other loadImageAsBitmap overloads).
     */
    public interface ResourceReadyListener<T>{
        void onResourceReady(T b);
    }

    /**
     * Failure counterpart of ResourceReadyListener; only the overloads that declare an eListener
     * parameter can report an exception to the caller.
     */
    public interface ResourceExceptionListener {
        void onException(Exception e);
    }

    /**
     * Read from TransInfo.transType; TRANS_TYPE_CORNERS is the case where TransInfo.cornerType and
     * size come into play.
     */
    public enum TransType{
        TRANS_TYPE_CORNERS,
        TRANS_TYPE_GRAY_SCALE,
        TRANS_TYPE_BLUR,
        TRANS_TYPE_CIRCLE_CROP
    }

    /**
     * Chosen per call by the overloads that accept a cacheType argument.
     */
    public enum CacheType{
        CACHE_TYPE_DEFAULT,
        CACHE_TYPE_ALL,
        CACHE_TYPE_NO
    }

    /**
     * Package-visible and not final, so code in this package can read or replace the shared
     * instance that getImageLoad returns.
     */
    static ImageLoadManager mManager = null;

    /**
     * Lazy: the first call creates a GlideManager and stores it in mManager, and every later call
     * returns that same object until mManager is reassigned.
     */
    public static ImageLoadManager getImageLoad(){
        if(mManager == null){
            mManager = new GlideManager();
        }
        return mManager;
    }

    /**
     * The widest overload, taking resource kind, placeholder and error resources, cache policy,
     * scale type, signature flag, transformation and both listeners in one call.
     */
    public abstract void load(Context context, ResourceType rtype, ImageView imageView, Object path, int loadingRes, int errorRes,
                                 CacheType cacheType, ImageView.ScaleType type, boolean hasSignature, TransInfo tInfo,
                                 ResourceReadyListener<Drawable> rReadyListener, ResourceExceptionListener eListener);

    public abstract void loadImageTrans(Context context, ImageView imageView, Object path, int resourceId, TransInfo tInfo);

    public abstract void loadImageTrans(Context context, ImageView imageView, Object path, int resourceId, TransInfo tInfo, CacheType cacheType);

    public abstract void loadImage(Context context, ImageView imageView, String url, int placeHolderId);

    public abstract void loadImage(Context context, ImageView imageView, String url, int placeHolderId, boolean hasSignature);

    public abstract void loadImage(Context context, ImageView imageView, String url, int placeHolderId, CacheType cacheType);

    public abstract void loadImage(Context context, ImageView imageView, Object path, int w, int h, int err);

    public abstract void loadImage(Context context, ImageView imageView, Object path, CacheType cacheType);

    public abstract void loadImage(Context context, ImageView imageView, Object path);

    public abstract void loadImage(Context context, ImageView imageView, Object path, int w, int h);

    /**
     * Unlike the other loadImage overloads, this one takes a View rather than a Context.
     */
    public abstract void loadImage(View mView, ImageView imageView, String url, int placeHolderId);

    public abstract void loadImageAsBitmap(Context context, ImageView imageView, String path, ResourceType resourceType, CacheType cacheType, ResourceReadyListener<Drawable> rReadyListener, ResourceExceptionListener eListener);

    public abstract void loadCircleImage(Context context, ImageView imageView, String url);

    public abstract void loadGif(Context context, ImageView imageView, String url);

    public abstract void loadGif(Context context, ImageView imageView, String url, int w, int h);

    public abstract void loadGif(Context context, ImageView imageView, String url, CacheType cacheType, int w, int h);

    public abstract void loadGif(Context context, ImageView imageView, String url, CacheType cacheType);

    public abstract void loadCircleBitmap(Context context, ImageView imageView, Bitmap bitmap, int errRId);

    public abstract void loadGif(Context context, ImageView imageView, int resId);

    public abstract void loadCircleImage(Context context, ImageView imageView, int resId);

    public abstract void loadImageAsBitmap(Context context, ImageView imageView, Object path, CacheType cacheType, ResourceReadyListener<Bitmap> rReadyListener);

    public abstract void loadImageAsBitmap(Context context, ImageView imageView, Object path, CacheType cacheType, ResourceReadyListener<Bitmap> rReadyListener, ResourceExceptionListener eListener);

    /**
     * Without an ImageView argument, the loaded Bitmap can reach the caller only through
     * rReadyListener.
     */
    public abstract void loadImageAsBitmap(Context context, Object path, int w, int h, CacheType cacheType, ResourceReadyListener<Bitmap> rReadyListener);

    public abstract void loadImageAsBitmap(Context context, Object path, int w, int h, boolean hasSignature, ResourceReadyListener<Bitmap> rReadyListener);

    public abstract void loadImageAsBitmap(Context context, Object path, CacheType cacheType, ResourceReadyListener<Bitmap> rReadyListener);

    /**
     * Asynchronous: it returns an RxJava Disposable the caller can dispose, and the Boolean
     * outcome is delivered to consumer.
     */
    public abstract Disposable cleanCache(final Context context, Consumer<Boolean> consumer);

    public abstract void loadcenterCropImage(Context context, ImageView imageView, Object path);

    public abstract void loadBlurTransformation(Context context, ImageView imageView, String path, int radius, int sampling);

    public abstract void loadBlurTransformation(Context context, ImageView imageView, String path, int errRId, int radius, int sampling);

    public abstract void loadRoundImage(Context context, ImageView imageView, String path, int roundPx, int errRId);

    public abstract void loadRoundImage(Context context, ImageView imageView, String path, int roundPx);

    public abstract void loadBlurTransformationFitCenter(Context context, ImageView imageView, String path, int radius, int sampling);

    /**
     * The four boolean flags select individual corners, one per corner, so any subset can be
     * rounded by roundPx.
     */
    public abstract void loadRoundPartImage(Context context, ImageView imageView, String path, int errRId, int roundPx, boolean isTopLeft, boolean isTopRight, boolean isBottomRight, boolean isBottomLeft);

    public abstract void loadRoundBitmap(Context context, ImageView imageView, Bitmap bitmap, int errRId, int roundPx);

    public abstract void loadRoundImage(Context context, ImageView imageView, int resId, int roundPx);

    public abstract void loadRoundImageFitCenter(Context context, ImageView imageView, String path, int roundPx);

    public abstract void loadCircleImage(Context context, ImageView imageView, String path, int errRId);

    public abstract void loadBlurTransformationDt(Context context, ImageView imageView, String path, int radiu);

    /**
     * The only method that requires a MaskImageView instead of a plain ImageView.
     */
    public abstract void loadBlurTransformationMask(Context context, MaskImageView imageView, String path);

}
