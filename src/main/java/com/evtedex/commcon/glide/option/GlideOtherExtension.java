/*
 * Static helpers that turn the project's cache, scale, signature and transform choices into Glide
 * request options. GlideRequest passes itself to each helper and casts the result back. Each
 * helper returns the options untouched when its choice is null, so callers can chain them without
 * checking first.
 */
package com.evtedex.commcon.glide.option;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evtedex.commcon.glide.ImageLoadManager;
import com.evtedex.commcon.glide.TransInfo;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide扩展类
 */
public class GlideOtherExtension {
    /**
     * The class holds only static helpers, so it is never instantiated.
     */
    private GlideOtherExtension() {

    }

    /**
     * 缓存策略
     */
    public static BaseRequestOptions<?> setCashType(BaseRequestOptions<?> options, ImageLoadManager.CacheType cacheType) {

        if (cacheType == null) {
            return options;
        }

        // Only CACHE_TYPE_NO skips the memory cache. For example, CACHE_TYPE_ALL gives
        // skipMemoryCache false with DiskCacheStrategy.ALL, and any other non-null type keeps the
        // memory cache with AUTOMATIC.
        boolean skipMemoryCache = cacheType == ImageLoadManager.CacheType.CACHE_TYPE_NO;

        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;

        switch (cacheType) {
            case CACHE_TYPE_NO:
                diskCacheStrategy = DiskCacheStrategy.NONE;
                break;
            case CACHE_TYPE_ALL:
                diskCacheStrategy = DiskCacheStrategy.ALL;
                break;
            default:
                break;
        }

        // 不缓存时同时跳过内存缓存
        return options.skipMemoryCache(skipMemoryCache).diskCacheStrategy(diskCacheStrategy);

    }

    /**
     * 设置图片展示模式
     */
    public static BaseRequestOptions<?> setScaleType(BaseRequestOptions<?> options, ImageView.ScaleType scaleType) {

        if (scaleType == null) {
            return options;
        }

        // Only FIT_CENTER and CENTER_CROP are mapped; any other scale type, such as CENTER_INSIDE,
        // leaves the options as they were.
        switch (scaleType) {
            case FIT_CENTER:
                return options.fitCenter();// 对图片进行缩放，直至完整显示在控件中，然后居中显示在控件中央
            case CENTER_CROP:
                return options.centerCrop();// 对图片进行放大或者缩小，直至将控件铺满，然后居中显示在控件中央
            default:
                return options;
        }
    }

    /**
     * 设置缓存签名
     * 若未添加，则使用默认签名
     *
     * @param isSignature true:添加时间戳
     */
    public static BaseRequestOptions<?> setSignature(BaseRequestOptions<?> options, boolean isSignature) {

        // A key built from the current time in milliseconds differs on each later call, so the
        // load does not match cache entries stored under an earlier signature.
        if (isSignature) {
            // 使当前值与默认值有差异
            return options.signature(new ObjectKey(Long.valueOf(System.currentTimeMillis())));
        }

        return options;
    }

    /**
     * 基于原图进行转换
     *
     * @param transInfo 转换描述
     */
    public static BaseRequestOptions<?> transform(BaseRequestOptions<?> options, TransInfo transInfo) {

        if (transInfo == null) {
            return options;
        }

        // The size field is the blur radius for TRANS_TYPE_BLUR and the corner radius for
        // TRANS_TYPE_CORNERS, whose margin is fixed at 0; grayscale and circle crop ignore it.
        switch (transInfo.transType) {
            case TRANS_TYPE_BLUR:// 高斯模糊
                options.transform(new BlurTransformation(transInfo.size));
                break;
            case TRANS_TYPE_GRAY_SCALE:// 黑白
                options.transform(new GrayscaleTransformation());
                break;
            case TRANS_TYPE_CORNERS:// 倒圆角
                options.transform(new RoundedCornersTransformation(transInfo.size, 0, transInfo.cornerType));
                break;
            case TRANS_TYPE_CIRCLE_CROP:// 图片显示成圆形
                options.circleCrop();
                break;
            default:
                break;
        }

        return options;
    }
}
