/*
 * Narrows WebRTC's decoder factory with default methods: every codec request goes to the string
 * overload with a fixed decoder name, which throws UnsupportedOperationException unless an
 * implementer overrides it.
 */
package com.base.webrtc;

import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;

public interface mYVideoDecoderFactory extends VideoDecoderFactory {
   @Deprecated()// java8新特性接口默认实现
   default VideoDecoder createDecoder(String codecName) {
       throw new UnsupportedOperationException("Deprecated and not implemented.");
   }
   // Always asks for the HiSilicon AVC decoder by name
   @Override
   default VideoDecoder createDecoder(VideoCodecInfo info) {
       return createDecoder("OMX.hisi.video.decoder.avc");
   }
   @Override
   default VideoCodecInfo[] getSupportedCodecs() {
       // No codecs are advertised unless an implementer overrides this.
       return new VideoCodecInfo[0];
   }
}
