// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

/** No GL here: the context is a token that renderers and codec factories are handed. */
public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
