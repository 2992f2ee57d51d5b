// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
