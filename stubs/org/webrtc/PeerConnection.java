// Stand-in for the WebRTC library (org.webrtc): a plain media engine written from the callers, no real media.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Offer/answer and ICE without a network: every operation runs in order on one signalling thread and
 * answers its observers there. Once both descriptions are set and a remote candidate is known, ICE
 * reports CONNECTED, the remote video tracks deliver frames and the data channels open.
 */
public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(Collections.singletonList(uri), username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public int audioJitterBufferMaxPackets = 200;
        public boolean audioJitterBufferFastAccelerate;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);
        void onIceConnectionChange(IceConnectionState newState);
        void onIceConnectionReceivingChange(boolean receiving);
        void onIceGatheringChange(IceGatheringState newState);
        void onIceCandidate(IceCandidate candidate);
        void onIceCandidatesRemoved(IceCandidate[] candidates);
        void onAddStream(MediaStream stream);
        void onRemoveStream(MediaStream stream);
        void onDataChannel(DataChannel dataChannel);
        void onRenegotiationNeeded();
        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    /** Stand-in only: the candidate-pair currentRoundTripTime getStats reports once connected, in seconds. */
    public static volatile double roundTripTime = 0.02;
    /** Stand-in only: the data channels created on this connection, for tests. */
    public final List<DataChannel> dataChannels = new CopyOnWriteArrayList<>();

    /**
     * One daemon thread serves every connection of every factory here, so callbacks from all
     * connections run one after another; the library gives each factory its own signalling thread.
     */
    private static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });

    private final Observer observer;
    private final VideoDecoderFactory decoderFactory;
    private final Random random = new Random();
    private final String ufrag = Integer.toHexString(random.nextInt() | 0x10000000);
    private final String pwd = Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    private final String fingerprint;
    private volatile SignalingState signalingState = SignalingState.STABLE;
    private volatile PeerConnectionState connectionState = PeerConnectionState.NEW;
    private volatile boolean closed;
    private SessionDescription local;
    private SessionDescription remote;
    private boolean gathered;
    private boolean remoteCandidate;
    private MediaStream stream;

    PeerConnection(Observer observer, VideoDecoderFactory decoderFactory) {
        this.observer = observer;
        this.decoderFactory = decoderFactory;
        StringBuilder b = new StringBuilder();
        // Random bytes, not the digest of a certificate as in the library.
        for (int i = 0; i < 32; i++) b.append(i == 0 ? "" : ":").append(String.format("%02X", random.nextInt(256)));
        fingerprint = b.toString();
    }

    static void post(Runnable task) {
        SIGNALING.execute(task);
    }

    public SignalingState signalingState() {
        return signalingState;
    }

    public PeerConnectionState connectionState() {
        return connectionState;
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
                return;
            }
            List<String> kinds = new ArrayList<>();
            // Only these constraints and existing data channels choose the sections; added tracks
            // or transceivers, which the library would offer, play no part.
            if (constraints.isTrue("OfferToReceiveAudio")) kinds.add("audio");
            if (constraints.isTrue("OfferToReceiveVideo")) kinds.add("video");
            if (!dataChannels.isEmpty()) kinds.add("application");
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe(kinds, "actpass")));
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (closed || signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called in wrong state: " + signalingState);
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe(kinds(remote.description), "active")));
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(() -> {
            boolean offer = sdp.type == SessionDescription.Type.OFFER;
            if (closed || signalingState != (offer ? SignalingState.STABLE : SignalingState.HAVE_REMOTE_OFFER)) {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            local = sdp;
            signalingState = offer ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE;
            observer.onSignalingChange(signalingState);
            sdpObserver.onSetSuccess();
            if (!gathered) {
                gathered = true;
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                // A single loopback host candidate is reported at once and gathering completes,
                // with none of the library's network probing.
                observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 "
                        + (50000 + random.nextInt(10000)) + " typ host generation 0 ufrag " + ufrag));
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            }
            maybeConnect();
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(() -> {
            String type = sdp.type.canonicalForm();
            // Only the leading version line is checked; the library parses the whole description.
            if (sdp.description == null || !sdp.description.startsWith("v=0")) {
                sdpObserver.onSetFailure("Failed to set remote " + type + " sdp: Invalid SDP");
                return;
            }
            boolean answer = sdp.type == SessionDescription.Type.ANSWER;
            if (closed || signalingState != (answer ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE)) {
                sdpObserver.onSetFailure("Failed to set remote " + type + " sdp: Called in wrong state: " + signalingState);
                return;
            }
            List<String> kinds = kinds(sdp.description);
            if (answer && !kinds.equals(kinds(local.description))) {
                sdpObserver.onSetFailure("Failed to set remote answer sdp: The order of m-lines in answer doesn't match order in offer. Rejecting answer.");
                return;
            }
            remote = sdp;
            remoteCandidate |= sdp.description.contains("a=candidate:");
            signalingState = answer ? SignalingState.STABLE : SignalingState.HAVE_REMOTE_OFFER;
            observer.onSignalingChange(signalingState);
            addRemoteTracks(sdp.description);
            sdpObserver.onSetSuccess();
            maybeConnect();
        });
    }

    /** The candidate is added in order after any pending description; without a remote description it is dropped. */
    public boolean addIceCandidate(IceCandidate candidate) {
        post(() -> {
            if (!closed && remote != null) {
                remoteCandidate = true;
                maybeConnect();
            }
        });
        // True unless closed, even when the candidate is dropped later for want of a remote
        // description; the library returns false in that case.
        return !closed;
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        final DataChannel channel = new DataChannel(label, dataChannels.size() * 2 + 1);
        dataChannels.add(channel);
        post(() -> {
            if (!closed && connectionState == PeerConnectionState.CONNECTED && kinds(remote.description).contains("application")) {
                channel.setState(DataChannel.State.OPEN);
            }
        });
        return channel;
    }

    public void getStats(final RTCStatsCollectorCallback callback) {
        post(() -> {
            Map<String, RTCStats> stats = new HashMap<>();
            // Only one candidate-pair entry, with a fixed id and the static round-trip time, and
            // only while connected; the library reports many kinds of stats.
            if (connectionState == PeerConnectionState.CONNECTED) {
                Map<String, Object> members = new HashMap<>();
                members.put("state", "succeeded");
                members.put("nominated", Boolean.TRUE);
                members.put("currentRoundTripTime", roundTripTime);
                stats.put("CP1", new RTCStats("candidate-pair", members));
            }
            callback.onStatsDelivered(new RTCStatsReport(stats));
        });
    }

    public void close() {
        // Set at once while the rest runs later on the signalling thread, whereas the library
        // closes synchronously.
        closed = true;
        post(() -> {
            if (stream != null) {
                for (VideoTrack track : stream.videoTracks) track.stop();
            }
            for (DataChannel channel : dataChannels) channel.setState(DataChannel.State.CLOSED);
            signalingState = SignalingState.CLOSED;
            connectionState = PeerConnectionState.CLOSED;
            observer.onSignalingChange(SignalingState.CLOSED);
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
        });
    }

    /** Stand-in only: reports an ICE state (e.g. FAILED, DISCONNECTED) to the observer, for tests. */
    public void simulateIceConnectionChange(final IceConnectionState state) {
        post(() -> observer.onIceConnectionChange(state));
    }

    private void maybeConnect() {
        if (closed || connectionState != PeerConnectionState.NEW || local == null || remote == null
                || signalingState != SignalingState.STABLE || !remoteCandidate) {
            return;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        // Goes straight to CONNECTED once both descriptions and a remote candidate are present; no
        // connectivity checks take place.
        connectionState = PeerConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        if (stream != null) {
            for (VideoTrack track : stream.videoTracks) track.start();
        }
        if (kinds(remote.description).contains("application")) {
            for (DataChannel channel : dataChannels) channel.setState(DataChannel.State.OPEN);
        }
    }

    /** One remote stream; a track for each audio/video section the remote side sends. */
    private void addRemoteTracks(String description) {
        String[] sections = description.split("\r?\nm=");
        MediaStream remoteStream = new MediaStream(attribute(description, "a=msid:", "stream"));
        for (int i = 1; i < sections.length; i++) {
            String section = sections[i];
            if (section.contains("a=recvonly") || section.contains("a=inactive")) continue;
            if (section.startsWith("audio")) {
                remoteStream.audioTracks.add(new AudioTrack());
            } else if (section.startsWith("video")) {
                remoteStream.videoTracks.add(new VideoTrack());
            } else {
                continue;
            }
            observer.onAddTrack(new RtpReceiver(), new MediaStream[]{remoteStream});
        }
        if (!remoteStream.audioTracks.isEmpty() || !remoteStream.videoTracks.isEmpty()) {
            stream = remoteStream;
            observer.onAddStream(remoteStream);
        }
    }

    private static String attribute(String description, String prefix, String fallback) {
        int at = description.indexOf(prefix);
        if (at < 0) return fallback;
        String value = description.substring(at + prefix.length()).split("[ \r\n]")[0];
        return value.isEmpty() ? fallback : value;
    }

    private static List<String> kinds(String description) {
        List<String> kinds = new ArrayList<>();
        String[] sections = description.split("\r?\nm=");
        for (int i = 1; i < sections.length; i++) kinds.add(sections[i].split(" ")[0]);
        return kinds;
    }

    private String describe(List<String> kinds, String setup) {
        StringBuilder b = new StringBuilder("v=0\r\no=- ").append(random.nextLong() & Long.MAX_VALUE)
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (int i = 0; i < kinds.size(); i++) b.append(' ').append(i);
        b.append("\r\na=msid-semantic: WMS\r\n");
        VideoCodecInfo[] codecs = decoderFactory == null ? new VideoCodecInfo[0] : decoderFactory.getSupportedCodecs();
        for (int i = 0; i < kinds.size(); i++) {
            String kind = kinds.get(i);
            if (kind.equals("application")) {
                b.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
            } else if (kind.equals("audio")) {
                b.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
            } else {
                b.append("m=video 9 UDP/TLS/RTP/SAVPF");
                for (int c = 0; c < Math.max(1, codecs.length); c++) b.append(' ').append(96 + c);
                b.append("\r\n");
            }
            b.append("c=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd)
                    .append("\r\na=fingerprint:sha-256 ").append(fingerprint).append("\r\na=setup:").append(setup)
                    .append("\r\na=mid:").append(i).append("\r\n");
            if (kind.equals("application")) {
                b.append("a=sctp-port:5000\r\n");
                continue;
            }
            // Every local audio or video section is recvonly, so this connection never offers to
            // send media.
            b.append("a=recvonly\r\na=rtcp-mux\r\n");
            if (kind.equals("audio")) {
                b.append("a=rtpmap:111 opus/48000/2\r\n");
            } else {
                for (int c = 0; c < Math.max(1, codecs.length); c++) {
                    b.append("a=rtpmap:").append(96 + c).append(' ').append(codecs.length == 0 ? "H264" : codecs[c].name).append("/90000\r\n");
                }
            }
        }
        return b.toString();
    }
}
