// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Opens once the connection is up (if the remote description has a data section); keeps what is sent. */
public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmits = -1;
        public boolean negotiated;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);
        void onStateChange();
        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    /** Stand-in only: the bytes of every buffer sent, in order, for tests. */
    public final List<byte[]> sent = new CopyOnWriteArrayList<>();
    private final String label;
    private final int id;
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;

    DataChannel(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public String label() {
        return label;
    }

    public int id() {
        return id;
    }

    public State state() {
        return state;
    }

    public boolean send(Buffer buffer) {
        if (state != State.OPEN) return false;
        // The caller's buffer position is left unchanged here, whereas the library reads the
        // buffer itself and so uses up its remaining bytes.
        ByteBuffer data = buffer.data.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        sent.add(bytes);
        return true;
    }

    /** Stand-in only: the text buffers sent, as strings, for tests. */
    public List<String> sentTexts() {
        List<String> texts = new ArrayList<>();
        for (byte[] bytes : sent) texts.add(new String(bytes, StandardCharsets.UTF_8));
        return texts;
    }

    void setState(State newState) {
        state = newState;
        PeerConnection.post(() -> {
            Observer o = observer;
            if (o != null) o.onStateChange();
        });
    }
}
