/*
 * Loads images through Glide into an ImageView or a callback, one request per call. Each method
 * picks a builder, sets the model, caching, placeholder and transformations, and finishes with
 * into(). GlideApp is used where the chain calls setScaleType, setSignature or a TransInfo
 * transform; other methods use plain Glide. Disk caching comes from a CacheType through getOptions
 * and getDiskCache, which build a new RequestOptions each time. The Glide calls sit in try blocks
 * that print and swallow exceptions thrown while building the request; failures during the load
 * reach callers only through the listeners that some methods accept.
 */
package com.evtedex.commcon.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evtedex.commcon.glide.option.GlideApp;
import com.evtedex.commcon.glide.option.GlideRequests;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideManager extends ImageLoadManager{
    /**
     * The most complete load: disk caching from type, then placeholder, error drawable, scale
     * type, signature and transformation, with callbacks that forward either the drawable or the
     * load error.
     */
    @Override
    public void load(Context context, ResourceType resourType, ImageView view, Object model, int loadingRes, int errorRes,
                     CacheType type, ImageView.ScaleType scale, boolean hasSignature, TransInfo trans,
                     ResourceReadyListener<Drawable> listener, ResourceExceptionListener exceptionListener) {
        try {
            RequestOptions options = getOptions(type);
            setResourceType(GlideApp.with(context), resourType).
                    load(model).
                    apply(options).
                    placeholder(loadingRes).
                    error(errorRes).
                    setScaleType(scale).
                    setSignature(hasSignature).
                    transform(trans).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (exceptionListener != null) {
                                exceptionListener.onException(e);
                            }
                            // Returning false leaves Glide to handle the failure as usual, so the
                            // error drawable is still shown in view after the listener runs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onResourceReady(resource);
                            }
                            // Returning false lets Glide still set the drawable into view; the
                            // listener only observes the result.
                            return false;
                        }
                    }).
                    into(view);
        } catch (Exception e) {
            // Only exceptions thrown while building the request land here, for example when Glide
            // rejects a context whose activity has been destroyed; the caller is never told.
            e.printStackTrace();
        }
    }

    /**
     * Loads any model Glide accepts with only the disk cache choice applied; no placeholder, error
     * drawable or listener.
     */
    @Override
    public void loadImage(Context context, ImageView view, Object model, CacheType type) {
        try {
            RequestOptions options = getOptions(type);
            GlideApp.with(context).
                    load(model).
                    apply(options).into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(Context context, ImageView view, Object model) {
        // CACHE_TYPE_DEFAULT maps to DiskCacheStrategy.AUTOMATIC in getDiskCache.
        loadImage(context, view, model, CacheType.CACHE_TYPE_DEFAULT);
    }

    @Override
    public void loadcenterCropImage(Context context, ImageView view, Object model) {
        try {
            // centerCrop is set before apply(options); options holds only a disk strategy, so
            // merging it keeps the crop.
            RequestOptions options = getOptions(CacheType.CACHE_TYPE_DEFAULT);
            GlideApp.with(context).
                    load(model).centerCrop().
                    apply(options).into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(Context context, ImageView view, String url, int loadingRes, CacheType type) {
        try {
            RequestOptions options = getOptions(type);
            GlideApp.with(context).
                    load(url).
                    apply(options).
                    placeholder(loadingRes).into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void loadImage(Context context, ImageView view, String url, int loadingRes, boolean hasSignature) {
        try {
            // The cache type is fixed here: disk caching NONE plus skipMemoryCache(true), so each
            // call fetches url again instead of reusing a cached copy.
            RequestOptions options = getOptions(CacheType.CACHE_TYPE_NO);
            GlideApp.with(context).
                    load(url).
                    apply(options).
                    placeholder(loadingRes).
                    setSignature(hasSignature).
                    skipMemoryCache(true).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(Context context, ImageView view, String url, int loadingRes) {
        loadImage(context, view, url, loadingRes, CacheType.CACHE_TYPE_DEFAULT);
    }

    @Override
    public void loadImage(Context context, ImageView view, Object model, int w, int h) {
        try {
            GlideApp.with(context).
                    load(model).
                    override(w, h).
                    into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(Context context, ImageView view, Object model, int w, int h, int errorRes) {
        // errorRes is set as the placeholder, not as the error drawable; with no error drawable
        // set, Glide shows the placeholder after a failure as well, so errorRes is visible both
        // while loading and on failure.
        try {
            GlideApp.with(context).
                    load(model).
                    override(w,h).
                    placeholder(errorRes).
                    into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadImageTrans(Context context, ImageView view, Object model, int errorRes, TransInfo trans, CacheType type) {
        // errorRes again serves as the placeholder; trans is passed to the GlideApp transform
        // extension before the cache options are applied.
        try {
            RequestOptions options = getOptions(type);
            GlideApp.with(context).
                    load(model).
                    placeholder(errorRes).
                    transform(trans).
                    apply(options).
                    into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void loadImageTrans(Context context, ImageView view, Object model, int errorRes, TransInfo trans) {
        loadImageTrans(context, view, model, errorRes, trans, CacheType.CACHE_TYPE_DEFAULT);
    }

    @Override
    public void loadImageAsBitmap(Context context, Object model, CacheType type,final ResourceReadyListener<Bitmap> listener) {
        try {
            RequestOptions options = getOptions(type);
            GlideApp.with(context)
                    .asBitmap()
                    .load(model)
                    .apply(options)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (listener != null) {
                                listener.onResourceReady(resource);
                            }
                        }

                        // Left empty because this target keeps no reference to the bitmap that
                        // would need releasing.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImageAsBitmap(Context context, Object model, int width, int height, CacheType type,final ResourceReadyListener<Bitmap> listener) {
        try {
            RequestOptions options = getOptions(type);
            GlideApp.with(context)
                    .asBitmap()
                    .load(model)
                    .apply(options)
                    .override(width,height)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (listener != null) {
                                listener.onResourceReady(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImageAsBitmap(Context context, Object model, int width, int height, boolean hasSignature,final ResourceReadyListener<Bitmap> listener) {
        try {
            GlideApp.with(context)
                    .asBitmap()
                    .load(model)
                    .override(width,height)
                    .setSignature(hasSignature)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (listener != null) {
                                listener.onResourceReady(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void loadImageAsBitmap(Context context, ImageView imageView, Object model, CacheType type, final ResourceReadyListener<Bitmap> listener) {
        try {
            RequestOptions options = getOptions(type);
            GlideApp.with(context)
                    .asBitmap()
                    .load(model)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onResourceReady(resource);
                            }
                            return false;
                        }
                    }).
                    into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadImageAsBitmap(Context context, ImageView view, Object model, CacheType type, final ResourceReadyListener<Bitmap> listener, final ResourceExceptionListener exception) {
        try {
            RequestOptions options = getOptions(type);
            GlideApp.with(context).
                    asBitmap()
                    .load(model)
                    .apply(options).
                    listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (exception != null) {
                                exception.onException(e);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onResourceReady(bitmap);
                            }
                            return false;
                        }
                    }).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadImageAsBitmap(Context context, ImageView imageView, String url, ResourceType resourType, CacheType type,
                                  final ResourceReadyListener<Drawable> listener, final ResourceExceptionListener exception) {
        try {
            RequestOptions options = getOptions(type);
            // Loads a Drawable (bitmap or gif per resourType) despite the method name; failures
            // are reported to exception.
            setResourceType(GlideApp.with(context), resourType)
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (exception != null) {
                                exception.onException(e);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onResourceReady(resource);
                            }
                            return false;
                        }
                    }).
                    into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadCircleImage(Context context, ImageView view, String url) {
        try {
            GlideApp.with(context).asBitmap().circleCrop().load(url).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadCircleImage(Context context, ImageView view, int drawableId) {
        try {
            GlideApp.with(context).
                    asBitmap().
                    circleCrop().
                    load(drawableId).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadCircleImage(Context context, ImageView view, String url, int defaultRes) {
        try {
            Glide.with(context).
                    load(url).
                    placeholder(defaultRes).
                    circleCrop().
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadImage(View loadContext, ImageView view, String url, int placeRes) {
        try {
            Glide.with(loadContext).
                    load(url).
                    placeholder(placeRes).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRoundImage(Context context, ImageView view, String url, int placeRes, int radius) {
        try {
            Glide.with(context).
                    load(url).
                    diskCacheStrategy(DiskCacheStrategy.DATA).
                    transform(new CenterCrop(), new RoundedCorners(radius)).
                    placeholder(placeRes).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRoundPartImage(Context context, ImageView view, String url, int placeRes, int radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        // The transform is built outside the try, so an exception from its constructor reaches the
        // caller. The corner flags go in the order leftTop, rightTop, rightBottom, leftBottom.
        RoundedCornersTransform transform = new RoundedCornersTransform(context, radius);
        transform.setNeedCorner(leftTop, rightTop, rightBottom, leftBottom);
        try {
            Glide.with(context).
                    load(url).
                    diskCacheStrategy(DiskCacheStrategy.DATA).
                    transform(new CenterCrop(), transform).
                    placeholder(placeRes).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRoundImage(Context context, ImageView view, String url, int radius) {
        try {
            Glide.with(context).
                    load(url).
                    transform(new CenterCrop(), new RoundedCorners(radius)).
                    diskCacheStrategy(DiskCacheStrategy.DATA).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRoundImageFitCenter(Context context, ImageView view, String url, int radius) {
        try {
            Glide.with(context).
                    load(url).
                    transform(new RoundedCorners(radius)).
                    diskCacheStrategy(DiskCacheStrategy.DATA).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadRoundImage(Context context, ImageView view, int resId, int radius) {
        try {
            Glide.with(context).
                    load(resId).
                    transform(new CenterCrop(), new RoundedCorners(radius)).
                    diskCacheStrategy(DiskCacheStrategy.DATA).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBlurTransformation(Context context, ImageView view, String url, int radius, int sampling) {
        try {
            Glide.with(context).
                    load(url).
                    transform(new CenterCrop(),new BlurTransformation(1, sampling), new RoundedCorners(radius)).
                    diskCacheStrategy(DiskCacheStrategy.DATA).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBlurTransformationFitCenter(Context context, ImageView view, String url, int radius, int sampling) {
        try {
            Glide.with(context).
                    load(url).
                    skipMemoryCache(true).
                    diskCacheStrategy(DiskCacheStrategy.NONE).
                    transform(new FitCenter(),new BlurTransformation(1, sampling), new RoundedCorners(radius)).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBlurTransformation(Context context, ImageView view, String url, int placeRes, int radius, int sampling) {
        try {
            Glide.with(context).
                    load(url).
                    placeholder(placeRes).
                    diskCacheStrategy(DiskCacheStrategy.DATA).
                    transform(new CenterCrop(), new BlurTransformation(1, sampling), new RoundedCorners(radius)).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBlurTransformationDt(Context context, ImageView view, String url, int sampling) {
        try {
            Glide.with(context).
                    load(url).
                    diskCacheStrategy(DiskCacheStrategy.DATA).
                    transform(new BlurTransformation(1, sampling)).
                    into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBlurTransformationMask(Context context, MaskImageView view, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .apply(view.setGaussBlur())
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 圆角图标显示
     *
     * @param context
     * @param view
     * @param bitmap
     * @param errorRes
     */
    @Override
    public void loadRoundBitmap(Context context, ImageView view, Bitmap bitmap, int errorRes,int radius) {
        // The bitmap is encoded to PNG bytes so Glide can load it as a byte-array model. PNG is
        // lossless, so the quality value 100 is ignored. A null bitmap throws here and is caught
        // below.
        try {
            TransInfo transInfo = new TransInfo(TransType.TRANS_TYPE_CORNERS,radius);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] appIcon = baos.toByteArray();
            // The circle crop, then the TransInfo corner transform of the given radius, are
            // applied to the decoded bytes, with errorRes as the placeholder.
            GlideApp.with(context).
                    asBitmap().
                    circleCrop().
                    load(appIcon).
                    transform(transInfo).
                    setScaleType(ImageView.ScaleType.FIT_CENTER).
                    placeholder(errorRes).
                    into(view);

            // toByteArray already returned a copy of the bytes, so closing the stream after into()
            // doesn't affect the pending load.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadCircleBitmap(Context context, ImageView view, Bitmap bitmap, int errorRes) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] appIcon = baos.toByteArray();
            GlideApp.with(context).
                    asBitmap().
                    circleCrop().
                    load(appIcon).
                    into(view);
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //展示 gif
    @Override
    public void loadGif(Context context, ImageView view, String url, CacheType type) {
        // getOptions runs before the try, so a null type throws NullPointerException to the
        // caller. For CACHE_TYPE_NO the memory cache is also skipped, so neither cache holds the
        // GIF.
        RequestOptions options = getOptions(type);
        if (type == CacheType.CACHE_TYPE_NO) {
            options.skipMemoryCache(true);
        }
        try {
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .apply(options)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //展示 gif 自定义宽高
    @Override
    public void loadGif(Context context, ImageView view, String path, CacheType type, int width, int height) {
        // As in the other loadGif: NO disables both caches, and override decodes the GIF frames at
        // width by height.
        RequestOptions options = getOptions(type);
        if (type == CacheType.CACHE_TYPE_NO) {
            options.skipMemoryCache(true);
        }
        try {
            Glide.with(context)
                    .asGif()
                    .load(path)
                    .apply(options)
                    .override(width, height)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示 gif 自定义宽高
    @Override
    public void loadGif(Context context, ImageView view, String path, int w, int h) {
        // Delegates with CACHE_TYPE_DEFAULT, which means AUTOMATIC disk caching and the memory
        // cache left on.
        loadGif(context, view, path, CacheType.CACHE_TYPE_DEFAULT, w, h);
    }

    @Override
    public void loadGif(Context context, ImageView view, String url) {
        loadGif(context, view, url, CacheType.CACHE_TYPE_DEFAULT);
    }

    @Override
    public void loadGif(Context context, ImageView view, int res) {
        RequestOptions options = getOptions(CacheType.CACHE_TYPE_DEFAULT);
        try {
            Glide.with(context)
                    .asGif()
                    .load(res)
                    .apply(options)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取 RequestOptions
     *
     * @param type
     * @return
     */
    private RequestOptions getOptions(CacheType type) {
        // A new RequestOptions is created on every call, so loadGif's skipMemoryCache change
        // affects only that one request.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(getDiskCache(type));
        return options;
    }

    /**
     * 缓存配置
     *
     * @param type
     * @return
     */
    private DiskCacheStrategy getDiskCache(CacheType type) {
        DiskCacheStrategy cacheStrategy;
        // CACHE_TYPE_ALL maps to ALL, CACHE_TYPE_NO to NONE, and CACHE_TYPE_DEFAULT and any other
        // value to AUTOMATIC. A null type throws NullPointerException at the switch.
        switch (type) {
            case CACHE_TYPE_ALL:
                cacheStrategy = DiskCacheStrategy.ALL;
                break;
            case CACHE_TYPE_NO:
                cacheStrategy = DiskCacheStrategy.NONE;
                break;
            case CACHE_TYPE_DEFAULT:
                cacheStrategy = DiskCacheStrategy.AUTOMATIC;
                break;
            default:
                cacheStrategy = DiskCacheStrategy.AUTOMATIC;
                break;
        }
        return cacheStrategy;
    }

    /**
     * 设置 gif 和 bitmap 格式
     * 基于 gif 来说，gif 是一个 Drawable
     *
     * @param requests
     * @param resourType
     * @return
     */
    private GlideRequests setResourceType(GlideRequests requests, ResourceType resourType) {
        // Any value other than R_TYPE_BITMAP and R_TYPE_GIF takes the default branch. Every branch
        // returns the same requests object that was passed in, and the callers chain load on it.
        switch (resourType) {
            case R_TYPE_BITMAP:
                requests.asBitmap();
                break;
            case R_TYPE_GIF:
                requests.asGif();
                break;
            default:
                break;
        }
        return requests;
    }

    @Override
    public Disposable cleanCache(Context applicationContext, Consumer<Boolean> consumer) {
        return null;
    }
}
