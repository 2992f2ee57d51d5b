// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A remote video track. Once media flows (ICE connected), every sink gets a first frame. */
public class VideoTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private volatile boolean flowing;

    VideoTrack() {
    }

    public void addSink(final VideoSink sink) {
        sinks.add(sink);
        if (flowing) frameTo(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    void start() {
        flowing = true;
        for (VideoSink sink : sinks) frameTo(sink);
    }

    void stop() {
        flowing = false;
    }

    private void frameTo(final VideoSink sink) {
        PeerConnection.post(() -> {
            if (flowing && sinks.contains(sink)) sink.onFrame(new VideoFrame(720, 1280));
        });
    }
}
