// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Draws nothing: between init and release it counts and keeps the frames it is given. */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    /** Stand-in only: the frames rendered, for tests. */
    public final List<VideoFrame> frames = new CopyOnWriteArrayList<>();
    private volatile boolean inited;
    private RendererCommon.ScalingType scalingType;
    private boolean hardwareScaler;
    private boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        inited = true;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (inited) frames.add(frame);
    }

    public void release() {
        inited = false;
    }
}
