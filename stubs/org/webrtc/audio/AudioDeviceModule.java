// Stand-in for the WebRTC library (org.webrtc.audio): written from the callers, no real audio.
package org.webrtc.audio;

public interface AudioDeviceModule {
}
