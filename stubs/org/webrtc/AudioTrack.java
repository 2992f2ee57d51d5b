// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

/** A remote audio track; the volume set last is kept (0 = muted). */
public class AudioTrack {
    private volatile double volume = 1;

    AudioTrack() {
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    /** Stand-in only: the volume set last, for tests. */
    public double getVolume() {
        return volume;
    }
}
