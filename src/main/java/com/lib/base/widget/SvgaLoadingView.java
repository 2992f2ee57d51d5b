/*
 * Shows a black overlay that plays an SVGA animation decoded from assets, with optional tip text
 * near the bottom. Each show() call clears the children, builds a fresh SVGAImageView and records
 * it in mImageView. It then hands the asset name to SVGAParser, whose completion callback plays
 * the animation only if that same view is still current and attached. hide() stops playback,
 * removes the children and clears mImageView, so a decode that finishes late is ignored. mLoading
 * is set by show() and cleared by hide() or by the player's finish callback.
 */
package com.lib.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lib.base.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Svga动画加载层
 */
public class SvgaLoadingView extends FrameLayout {

    /**
     * Read through isLoading(). It stays true after a failed decode until hide() is called.
     */
    private boolean mLoading = false;//是否正在Loading动画

    private static final String DEFAULT_SVGA_ASSET = "goin.svga";

    private SVGAImageView mImageView;

    private TextView mTvTips;

    private FrameLayout.LayoutParams mTipsLp;

    public SvgaLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public SvgaLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgaLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        //动画下方提示文字显示
        mTvTips = new TextView(context);
        mTvTips.setTextColor(ContextCompat.getColor(getContext(), R.color.font_blue));
        mTvTips.setTextSize(20);
        mTvTips.setVisibility(View.GONE);
        mTipsLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The 280 dp margin becomes pixels for the current screen density, for example 840 px at
        // density 3.
        mTipsLp.bottomMargin = dp2px(context, 280);
        // Added here for the first layout, but show() removes all children and adds this view back
        // only when tips are given.
        addView(mTvTips, mTipsLp);
    }

    /**
     * 显示动画
     */
    public void show() {
        show(DEFAULT_SVGA_ASSET, null);
    }

    /**
     * 显示动画
     *
     * @param svgaAssetsName svga动画文件
     */
    public void show(String svgaAssetsName) {
        show(svgaAssetsName, null);
    }

    /**
     * 显示动画
     *
     * @param svgaAssetsName svga动画文件
     * @param tips           提示文字
     */
    public void show(String svgaAssetsName, String tips) {
        setVisibility(View.VISIBLE);
        // Drops any previous image view and the tips view. A decode still running for the old view
        // is then rejected by the check in onComplete.
        removeAllViews();

        mLoading = true;
        //动画显示图层
        SVGAImageView imageView = new SVGAImageView(getContext());
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setLoops(-1);//设置循环
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                // Clears the loading flag when the player reports that playback has finished.
                mLoading = false;
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        addView(imageView);//动画视图层添加

        // Marks this view as the current one, which the decode callback compares against before
        // playing.
        mImageView = imageView;

        //提示文字
        if (tips != null && !tips.isEmpty()) {
            mTvTips.setText(tips);
            mTvTips.setVisibility(View.VISIBLE);
            // Added after the image view so the text draws on top of it. The LayoutParams from the
            // constructor are reused.
            addView(mTvTips, mTipsLp);
        } else {
            mTvTips.setVisibility(View.GONE);
        }

        //动画资源解析播放
        SVGAParser parser = new SVGAParser(getContext());
        parser.decodeFromAssets(svgaAssetsName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                // 已被新的动画替换或已移除时不再播放
                if (mImageView != imageView || imageView.getParent() == null) return;

                try {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    // If the drawable cannot be built or started, the error is only printed and
                    // the overlay stays black.
                    imageView.startAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A decode error shows nothing and leaves mLoading true.
            @Override
            public void onError() {
            }
        }, null);
    }

    /**
     * 隐藏动画
     */
    public void hide() {
        mLoading = false;
        if (mImageView != null) {
            try {
                mImageView.stopAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Detaching the image view makes its getParent() null, which blocks a pending decode from
        // playing.
        removeAllViews();
        // Also clears the current-view reference, which the decode callback checks before playing.
        mImageView = null;

        setVisibility(View.GONE);
    }

    /**
     * @return 当前状态【是否正在Loading动画】
     */
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * 屏幕dp转换为px
     */
    private static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating, for example 280 dp at
        // density 2.625 gives 735.5, which becomes 735.
        return (int) (dp * scale + 0.5f);
    }

}
