// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** A remote stream; its tracks are filled from the media sections the remote description sends. */
public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "[" + id + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
    }
}
