// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView: steps the frames of its SVGADrawable on the main thread and reports them to the SVGACallback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mLoops;
    /**
     * No code here ever calls onPause, whereas the library's pauseAnimation reports it.
     */
    private SVGACallback mCallback;
    private boolean mRunning;
    private int mFrame;
    private int mPlayed;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    /** Number of plays; 0 or less repeats until stopAnimation(). */
    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void startAnimation() {
        stopAnimation();
        if (getDrawable() instanceof SVGADrawable) {
            mRunning = true;
            mFrame = -1;
            mPlayed = 0;
            step();
        }
    }

    private void step() {
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) {
            stopAnimation();
            return;
        }
        SVGADrawable drawable = (SVGADrawable) d;
        int frames = drawable.videoItem.frames;
        if (++mFrame >= frames) {
            mFrame = 0;
            if (mLoops > 0 && ++mPlayed >= mLoops) {
                stopAnimation();
                return;
            }
            if (mCallback != null) {
                mCallback.onRepeat();
            }
        }
        drawable.setCurrentFrame(mFrame);
        if (mCallback != null) {
            mCallback.onStep(mFrame, (mFrame + 1) / (double) frames);
        }
        // Each frame is posted separately with a whole-millisecond delay, so at 30 fps a 30-frame
        // play takes about 30 × 33 = 990 ms; the library instead runs one ValueAnimator for the
        // whole length.
        mHandler.postDelayed(mTick, 1000L / drawable.videoItem.fps);
    }

    public void stopAnimation() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mTick);
            if (mCallback != null) {
                mCallback.onFinished();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
