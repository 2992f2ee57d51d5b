// Stand-in for the WebRTC library (org.webrtc.audio): written from the callers, no real audio.
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public static class Builder {
        private Builder(Context context) {
        }

        public Builder setUseHardwareNoiseSuppressor(boolean useHardwareNoiseSuppressor) {
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private JavaAudioDeviceModule() {
    }
}
