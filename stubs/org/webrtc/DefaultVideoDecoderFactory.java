// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

import java.util.Collections;

/** Offers H264 and VP8; the codecs name the video payloads of the SDP the stand-in writes. */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        // Always these two, with no parameters; the library lists what the device's decoders
        // support.
        return new VideoCodecInfo[]{new VideoCodecInfo("H264", Collections.<String, String>emptyMap()),
                new VideoCodecInfo("VP8", Collections.<String, String>emptyMap())};
    }
}
