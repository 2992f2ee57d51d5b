/*
 * Builds and runs one WebRTC peer connection that offers to receive remote audio and video and
 * opens an outgoing data channel for input messages. initContext must run first: it stores the
 * context and EGL base, then creates a Peer, which lazily builds the shared factory, opens the
 * connection, creates the data channel and starts an offer. The local description and each local
 * ICE candidate go out through the WebSocketManager. The remote answer and remote candidates come
 * back through onReceiverAnswer and onRemoteIceCandidate, which queue their work on one worker
 * thread so it runs in arrival order. closeConect and onDestory tear the connection down, and
 * queued work that runs later finds no Peer and stops.
 */
package com.base.webrtc;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.base.webrtc.bean.CmdPrepareConnectReqInfo;
import com.base.webrtc.bean.CmdSensor;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.utils.log.MLog;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.soket.SdpInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.audio.JavaAudioDeviceModule;

public class PeerConnectionManager implements CameraVideoCapturer.CameraEventsHandler {

    private static final String TAG = "xunyou1";//log日志的tag
    private final ArrayList<PeerConnection.IceServer> mICEServers;        //ice服务器地址

    /**
     * Only ever reset to 0 in closeConect, and only when a connection was actually closed.
     */
    double mtotalRtt = 0;// rtt参数
    /**
     * Seconds as reported by the stats "currentRoundTripTime" member, not milliseconds.
     * getRoundTripTimeMs scales it by 1000.
     */
    double mNetWorkTime = 50;// 网络时延
    private PeerConnectionFactory mPeerConnectionFactory;//peer连接工厂类
    /**
     * The last local description created by any Peer. reSend reapplies and resends it.
     */
    private SessionDescription msessionDescription;
    private final boolean isShowVirtualKey = false;

    PeerConnection pc;
    /**
     * Volatile because worker-thread tasks and other callers read it while closeConect may clear
     * it. Readers copy it into a local once, so a check and the use that follows see the same
     * Peer.
     */
    private volatile Peer mPeer;     //peer用来管理pc管理datachannel

    private CmdSensor cmdSensor;
    private int mCountReqCode;

    /**
     * Created by the current Peer and shared with the outer class, so sendMsg and closeConect can
     * reach it without going through the Peer.
     */
    private DataChannel mDataChannel;//点击事件通道
    private Context mContext;
    private WebRtcDataCallBack webRtcDataCallBack;     //远端媒体流回调
    private EglBase mRootEglBase;      //EGL 上下文

    private CmdPrepareConnectReqInfo mCmdPrepareConnectReqInfo; //准备建立连接时的信息

    private WebSocketManager mWebSocketManager;                 //信令服务器连接
    private MediaStream mMediaStream;
    private long mLastVideoBytesReceived = 0;
    private long mLastTimestampUs = 0;

    // 单线程执行，保证回调按顺序处理
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * turnUrl becomes the single ICE server in the list that every RTCConfiguration built by
     * createPeerConnection uses.
     */
    public PeerConnectionManager(String turnUrl) {
        mICEServers = new ArrayList<>();
        MLog.e("连接排查", "初始化 PeerConnectionManager，TURN/ICE 服务器=" + turnUrl);
        mICEServers.add(PeerConnection.IceServer.builder(turnUrl).setUsername("admin").setPassword("TURN_PASSWORD").createIceServer());
    }


    public void initContext(Context context,
                            EglBase eglBase) {
        mContext = context;
        this.mRootEglBase = eglBase;
        MLog.e("连接排查", "initContext 创建 Peer（PeerConnection + DataChannel + createOffer）");
        // Constructing the Peer starts the whole offer flow at once, so mContext and mRootEglBase
        // must already be set or the factory build fails.
        mPeer = new Peer();
    }

    // 对外提供获取PeerConnection对象的方法
    public PeerConnection getPc() {
        // Returns null both before initContext and after closeConect, because closeConect sets
        // mPeer to null.
        Peer peer = mPeer;
        if (peer != null) {
            return peer.getPc();
        } else return null;
    }

    public void setPc(PeerConnection pc) {
        this.pc = pc;
    }

    public void setWebSocketManager(WebSocketManager mWebSocketManager) {
        this.mWebSocketManager = mWebSocketManager;
    }

    public void setWebRtcDataCallBack(
            WebRtcDataCallBack webRtcDataCallBack) {
        this.webRtcDataCallBack = webRtcDataCallBack;
    }

    /**
     * @return 接收音视频的约束
     */
    private MediaConstraints offerOrAnswerConstraint() {
        // The same constraints serve both createOffer and createAnswer, so either direction asks
        // to receive audio and video.
        MediaConstraints mediaConstraints = new MediaConstraints();
        ArrayList<MediaConstraints.KeyValuePair> keyValuePairs = new ArrayList<>();
        keyValuePairs.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        keyValuePairs.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        mediaConstraints.mandatory.addAll(keyValuePairs);
        return mediaConstraints;
    }


    /**
     * Any failure, such as a missing "audioTrack" field or a missing setStreamType method, is
     * swallowed, so on any mismatch the call quietly does nothing.
     */
    public static void setWebRtcAudioStreamType(Object obj, int streamType) {
        try {
            // 1. 反射获取对象里的 audioTrack 字段
            Field audioTrackField = obj.getClass().getDeclaredField("audioTrack");
            audioTrackField.setAccessible(true);

            // 2. 拿到内部的 AudioTrack 对象
            Object audioTrack = audioTrackField.get(obj);

            // 3. 确认确实是 AudioTrack
            if (audioTrack != null && audioTrack.getClass().getName().contains("AudioTrack")) {

                // 4. 反射调用 setStreamType
                Method setStreamType = audioTrack.getClass().getMethod("setStreamType", int.class);

                // 5. 设置流类型
                setStreamType.invoke(audioTrack, streamType);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Initializes the library globally and then builds a factory whose video codecs share the root
     * EGL context. mContext and mRootEglBase must both be set, or this throws.
     */
    private PeerConnectionFactory createConnectionFactory() {


        // Global library initialisation runs here, so it happens only on the first factory build
        // of this manager, because createPeerConnection reuses mPeerConnectionFactory once it is
        // set.
        PeerConnectionFactory.InitializationOptions option = PeerConnectionFactory.InitializationOptions.builder(mContext).setEnableInternalTracer(true)
                .createInitializationOptions();
        PeerConnectionFactory.initialize(option);

        DefaultVideoEncoderFactory defaultVideoEncoderFactory =
                new DefaultVideoEncoderFactory(mRootEglBase.getEglBaseContext()
                        /* enableIntelVp8Encoder */, true,
                        /* enableH264HighProfile */ true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(mRootEglBase.getEglBaseContext());
        PeerConnectionFactory.Options connectionOptions = new PeerConnectionFactory.Options();
        //android 音频base类
        JavaAudioDeviceModule audioDeviceModule = JavaAudioDeviceModule.builder(mContext)
                .setUseHardwareNoiseSuppressor(true)
                .setAudioSource(MediaRecorder.AudioSource.VOICE_DOWNLINK)
                .createAudioDeviceModule();
        return PeerConnectionFactory.builder()
                .setOptions(connectionOptions)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .createPeerConnectionFactory();
    }

    // 所有回调统一丢到单线程
    private void runOnWorker(Runnable r) {
        // Work offered after onDestory is dropped and logged rather than thrown. The catch also
        // covers a shutdown that lands between the check and execute.
        if (mExecutor.isShutdown()) {
            MLog.e("连接排查", "工作线程已关闭，丢弃任务");
            return;
        }
        try {
            mExecutor.execute(r);
        } catch (RejectedExecutionException e) {
            MLog.e("连接排查", "工作线程已关闭，丢弃任务：" + e);
        }
    }

    /**
     * Runs on the single worker, so the answer is applied before any candidate that arrives after
     * it. The SdpObserver is the Peer itself, so success lands in Peer.onSetSuccess.
     */
    public void onReceiverAnswer(SdpInfo s) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                Peer peer = mPeer;
                if (peer == null) {
                    MLog.e("连接排查", "setRemoteDescription 失败：mPeer 为 null");
                    return;
                }
                PeerConnection local = peer.pc;
                if (local == null) {
                    MLog.e("连接排查", "setRemoteDescription 失败：mPeer.pc 为 null");
                    return;
                }
                // peer 的连接是否已经变了
                if (local != peer.pc) {
                    MLog.e("连接排查", "setRemoteDescription 跳过：期间连接已被关闭");
                    return;
                }
                // The type string is mapped through the library's canonical form. If the remote
                // side sends an offer instead, onSetSuccess sees HAVE_REMOTE_OFFER and creates an
                // answer.
                SessionDescription sdp = new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(s.type), s.sdp);
                PeerConnection.SignalingState signalingState = local.signalingState();

                MLog.e("chumo", "设置远端对象的sdp signalingState: " + signalingState);
                MLog.e("连接排查", "setRemoteDescription 设置远端 Answer SDP，当前信令状态=" + signalingState);
                local.setRemoteDescription(peer, sdp);
            }
        });
    }

    /**
     * Queued on the same worker as onReceiverAnswer, so candidates keep their arrival order
     * relative to the remote description.
     */
    public void onRemoteIceCandidate(final IceCandidate iceCandidate) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                Peer peer = mPeer;
                if (peer == null) {
                    MLog.e("连接排查", "addIceCandidate 失败：mPeer 为 null");
                    return;
                }
                PeerConnection local = peer.pc;
                if (local == null) {
                    MLog.e("连接排查", "addIceCandidate 失败：mPeer.pc 为 null");
                    return;
                }
                if (local != peer.pc) {
                    MLog.e("连接排查", "addIceCandidate 跳过：期间连接已被关闭");
                    return;
                }
                MLog.e("收到soket-ice添加", "addIceCandidate:  调用addIceCandidate");
                MLog.e("连接排查", "addIceCandidate 添加远端 ICE");
                local.addIceCandidate(iceCandidate);
            }
        });
    }

    /**
     * The connection is closed before the executor shuts down. shutdown still lets tasks that are
     * already queued run, and they find mPeer null and return.
     */
    public void onDestory() {
        MLog.e("连接排查", "PeerConnectionManager.onDestory 释放 Peer 与工作线程");
        closeConect();
        if (!mExecutor.isShutdown()) {
            mExecutor.shutdown();     // 优雅关闭，不再接收新任务
        }
    }

    /**
     * 点击事件的管道发消息
     */
    public void sendMsg(String msg) {
        // Sending needs all of the following: a live Peer, a data channel, a non-null message and
        // an OPEN channel. Otherwise the message is dropped with at most a log line.
        MLog.e("chumo", "消息发送: " + msg);
        if (mPeer != null) {
            DataChannel dataChannel = mDataChannel;
            if (dataChannel != null) {
                if (msg != null) {
                    if (dataChannel.state() == DataChannel.State.OPEN) {
                        // Encoded with the platform default charset.
                        byte[] bytes = msg.getBytes();
                        // The binary flag is false, so the bytes go out as a text message.
                        DataChannel.Buffer buf1 = new DataChannel.Buffer(ByteBuffer.wrap(bytes), false);
                        boolean send = mDataChannel.send(buf1);

                        MLog.e("chumo", "消息发送: " + msg + (send ? "成功" : "失败"));
                    } else {
                        MLog.e("chumo", "不是 open 状态 ");
                    }
                } else {
                    MLog.e("chumo", "消息为空");
                }
            }
        }
    }

    /**
     * 重新设置并发送本地 SDP
     */
    public void resend() {
        // No effect before initContext or after closeConect.
        Peer peer = mPeer;
        if (peer != null) {
            peer.reSend();
        }

    }

    /**
     * @return 当前的 Peer
     */
    public Peer getmPeer() {
        return mPeer;
    }

    public void setmPeer(Peer mPeer) {
        this.mPeer = mPeer;
    }

    public void closeConect() {
        MLog.e("连接排查", "closeConect 关闭 PeerConnection 与 DataChannel");
        Peer p = mPeer;
        // mPeer is cleared before the close, so any worker task or caller that reads it afterwards
        // stops early instead of using a closing connection.
        mPeer = null;
        if (p != null && p.pc != null) {
            p.pc.close();
            p.pc = null;
            // Clearing the Peer's pc makes its later callbacks (onSetSuccess, reSend) skip their
            // work.
            mtotalRtt = 0;
        }
        // The data channel is released on its own path, even when there was no Peer or pc to
        // close.
        if (mDataChannel != null) {
            mDataChannel.unregisterObserver();
            mDataChannel = null;
        }
    }

    @Override
    public void onCameraError(String s) {

    }

    @Override
    public void onCameraDisconnected() {

    }

    /**
     * Callback invoked when camera is freezed. This will only be invoked with Camera2 API.
     * description Latest error description.
     **/
    @Override
    public void onCameraFreezed(String s) {

    }

    @Override
    public void onCameraOpening(String s) {

    }

    @Override
    public void onFirstFrameAvailable() {

    }

    @Override
    public void onCameraClosed() {

    }


    /**
     * Acts as the SdpObserver for every create and set call and as the connection observer. Outer
     * fields are shared through the inner-class reference.
     */
    public class Peer implements SdpObserver, PeerConnection.Observer {

        private PeerConnection pc; //封装

        /**
         * If createPeerConnection returns null, no data channel or offer is made and the Peer
         * stays with a null pc.
         */
        public Peer() {
            pc = createPeerConnection();
            if (pc != null) {
                MLog.e("连接排查", "Peer 创建成功，发起 createOffer");
                // The channel is created before createOffer so the offer already carries the
                // data-channel section.
                createDataChannel();
                pc.createOffer(this, offerOrAnswerConstraint());
            } else {
                MLog.e("连接排查", "Peer 创建失败：createPeerConnection 返回 null");
            }
            MLog.e("chumo", "pc初始化");
        }

        /**
         * getStats reports asynchronously, so the returned value comes from mNetWorkTime as it
         * stands when the method returns, which may be from an earlier report. For example, a
         * stored 0.042 s gives round(42.0) = 42 ms. toIntExact throws if the scaled value leaves
         * int range.
         */
        public int getRoundTripTimeMs() {
            PeerConnection pc = this.pc;
            if (pc != null) {
                pc.getStats(new RTCStatsCollectorCallback() {
                    Double currentRoundTripTime = null;


                    @Override
                    public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                        long currentTimestamp = System.currentTimeMillis();

                        for (Map.Entry<String, RTCStats> entry : rtcStatsReport.getStatsMap().entrySet()) {
                            RTCStats stats = entry.getValue();

                            if (stats.getType().equals("candidate-pair")) {
                                // 获取当前 RTT
                                double currentRtt = getDoubleValue(stats, "currentRoundTripTime");
                                // Missing or non-Double members come back as 0.0 and fail the > 0
                                // test. Only the first positive candidate-pair RTT in a report is
                                // kept, because the field is set once per callback object.
                                if (currentRtt > 0 && currentRoundTripTime == null) {
                                    currentRoundTripTime = currentRtt;
                                    mNetWorkTime = currentRoundTripTime;
                                }
                            }
                        }
                    }
                });
            }

            return Math.toIntExact(Math.round(mNetWorkTime * 1000));
        }

        /**
         * Returns 0 when the member is missing or is not a Long.
         */
        private long getLongValue(RTCStats stats, String key) {
            Object value = stats.getMembers().get(key);
            if (value instanceof Long) {
                return (long) value;
            }
            return 0;
        }

        private double getDoubleValue(RTCStats stats, String key) {
            Object value = stats.getMembers().get(key);
            if (value instanceof Double) {
                return (double) value;
            }
            return 0.0;
        }

        private long getLongValueForCompare(RTCStats stats, String key) {
            Object value = stats.getMembers().get(key);
            if (value instanceof Long) {
                return (long) value;
            }
            return 0; // Default value for timestamp
        }

        public PeerConnection getPc() {
            return pc;
        }

        public void setPc(PeerConnection pc) {
            this.pc = pc;
        }

        /**
         * Must only run once pc is non-null. The Peer constructor ensures this.
         */
        private void createDataChannel() {
            MLog.e("chumo", "onDataChannel  createDataChannel: " + pc.connectionState());
            DataChannel.Init init = new DataChannel.Init();
            init.ordered = true;//消息同步
            // Together with ordered delivery, zero retransmits means a lost message is not resent.
            init.maxRetransmits = 0;// 重新传输的最大尝试次数
            init.negotiated = false;//不手动协商data channel的id
            // Stored in the outer field, so it replaces any channel from an earlier Peer that
            // closeConect did not clear.
            mDataChannel = pc.createDataChannel("chumo", init);
            registerObserver();
        }


        /**
         * 注册
         *
         */
        public void registerObserver() {

            // The observer only logs. Incoming messages on this channel are not passed on
            // anywhere.
            if (mDataChannel != null) {
                // 设置观察回调
                mDataChannel.registerObserver(new DataChannel.Observer() {
                    @Override
                    public void onBufferedAmountChange(long l) {
                        MLog.e("chumo", "消息回调onBufferedAmountChange: " + mDataChannel.id());
                    }

                    @Override
                    public void onStateChange() {
                        MLog.e("chumo", "onDataChannel: onStateChange");
                    }

                    @Override
                    public void onMessage(DataChannel.Buffer buffer) {
                        MLog.e("chumo", "onDataChannel: onMessage");
                    }
                });
                MLog.e("chumo", "onDataChannel当前数据通道状态: " + mDataChannel.state());
            }
        }


        /**
         * The factory is built on first use and kept on the outer class, so later Peers reuse it.
         */
        private PeerConnection createPeerConnection() {
            if (mPeerConnectionFactory == null) {
                mPeerConnectionFactory = createConnectionFactory();
            }
            // Max-bundle with required RTCP mux puts all media and RTCP on one transport, and
            // unified plan delivers remote media per track through onAddTrack.
            PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(mICEServers);
            rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
            rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
            rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

            rtcConfiguration.audioJitterBufferMaxPackets = 50;
            rtcConfiguration.audioJitterBufferFastAccelerate = true;

            // Passing this registers the Peer as the observer for every connection event.
            return mPeerConnectionFactory.createPeerConnection(rtcConfiguration, this);
        }


        /**
         * 本地 SDP 创建成功：设置为 localSdp 并发送给远端
         */
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            try {
                // Stored before it is applied, so reSend can replay it even if setLocalDescription
                // or sending later fails.
                msessionDescription = sdp;
                MLog.e("chumo", "onCreateSuccess:    SDP回写成功" + sdp);
                MLog.e("连接排查", "onCreateSuccess 本地 Offer SDP 生成成功");
                // Local ICE gathering starts once the local description is set. Each candidate
                // then arrives in onIceCandidate.
                pc.setLocalDescription(this, sdp);//设置offer的sdp信息
                // Whatever description was created, offer or answer, is sent through sendAnswer.
                // An exception here, for example with no WebSocketManager set, is only logged.
                mWebSocketManager.sendAnswer(sdp);//设置localSdp和发送点击事件都需要使用offer

            } catch (Exception ee) {
                MLog.e("连接排查", "onCreateSuccess 异常: " + ee);
                ee.printStackTrace();
            }
        }

        /**
         * 设置描述成功
         * 如果收到的是远端 offer 就创建 answer
         */
        @Override
        public void onSetSuccess() {
            // Called after both setLocalDescription and setRemoteDescription, because this Peer is
            // the observer for both. After a remote answer the state is STABLE and nothing more
            // happens.
            MLog.e(TAG, "onSetSuccess: ");
            PeerConnection pc = this.pc;
            if (pc == null) {
                MLog.e("连接排查", "onSetSuccess 跳过：pc 已关闭");
                return;
            }
            // Reads this.pc once into a local, because closeConect may set it to null on another
            // thread.
            PeerConnection.SignalingState state = pc.signalingState();
            MLog.e(TAG, "onSetSuccess: " + state);
            MLog.e("连接排查", "onSetSuccess 信令状态=" + state);
            if (state == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {//表示setLocalDescription方法调用没问题
            } else if (state == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {//表示收到远端 offer
                MLog.e(TAG, "onSetSuccess signalingState: " + state);
                // The answer comes back through onCreateSuccess, which sets it locally and sends
                // it.
                pc.createAnswer(this, offerOrAnswerConstraint());
            }
        }

        @Override
        public void onCreateFailure(String s) {
            MLog.e(TAG, "onCreateFailure: ");
        }

        @Override
        public void onSetFailure(String s) {
            MLog.e(TAG, "onSetFailure: " + s);
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            MLog.e(TAG, "onSignalingChange: ");
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            MLog.e("chumo", "onIceConnectionChange: " + iceConnectionState);

            // closeConect's pc.close() produces CLOSED, so that case is only logged, with no error
            // report or event.
            if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED) {
                MLog.e("连接排查", "ICE CLOSED：本地主动关闭连接（重连/退出），忽略");
            } else if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                MLog.e("chumo", "ICE 连接状态: " + iceConnectionState);
                MLog.e("连接排查", "ICE CONNECTED 媒体通道已打通");
                AppDataColletManager.getInstance().toAppDataCollect("connect_media_success", mWebSocketManager.generateJsonString());
            } else if (iceConnectionState == PeerConnection.IceConnectionState.FAILED || iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                // Both FAILED and DISCONNECTED count as an error, so a brief DISCONNECTED also
                // posts the event.
                MLog.e("连接排查", "ICE " + iceConnectionState + " 媒体连接失败/断开");
                AppDataColletManager.getInstance().toAppDataCollect("connect_media_error", mWebSocketManager.generateJsonString());
                EventBus.getDefault().post(new Event.TrukOUtEvent(2));
            } else {
                MLog.e("连接排查", "ICE 状态变化: " + iceConnectionState);
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            MLog.e(TAG, "onIceConnectionReceivingChange: ");
        }

        /**
         * @param iceGatheringState 它为NEW,调用的PeerConnection
         *                          的setLocalDescription()方法后，PeerConnection就开始收集自己的候选者列表了
         *                          GATHERING是正在收集状态
         */
        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            MLog.e("chumo", "onIceGatheringChange ");
        }

        /**
         * @param iceCandidate ice事件，传给远端peer
         */
        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            MLog.e("chumo", "onIceCandidate: " + iceCandidate);

            // Each candidate is forwarded as soon as it is gathered instead of waiting for
            // gathering to finish. A missing WebSocketManager throws here.
            mWebSocketManager.sendIceCandidate(iceCandidate);

        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            MLog.e(TAG, "onIceCandidatesRemoved: ");
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            // 流的轨道概览
            MLog.e("xunyou1", "onAddStream: " + mediaStream.videoTracks.toString() + "   线程: " + Thread.currentThread().getName());
            MLog.e("连接排查", "onAddStream 远端媒体流到达，视频轨数=" + mediaStream.videoTracks.size());

            // With no callback set, the remote stream is not attached anywhere and is lost.
            if (webRtcDataCallBack != null) {
                webRtcDataCallBack.onAddStream(mediaStream);
            } else {
                MLog.e("连接排查", "onAddStream 但 webRtcDataCallBack 为空，流未挂载");
            }
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            MLog.e(TAG, "onRemoveStream: ");
        }

        @Override
        public void onDataChannel(DataChannel dc) {
            MLog.e("chumo", "onDataChannel:wai ");

            // Channels opened by the remote side are only logged and never stored, so sendMsg
            // keeps using the locally created channel.
            if ("chumo".equals(dc.label())) {
                MLog.e("chumo", "onDataChannel:wai进来了 ");
            }
        }

        @Override
        public void onRenegotiationNeeded() {
            MLog.e(TAG, "onRenegotiationNeeded: ");
        }

        /**
         * 远端媒体流 onTrack
         */
        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            // unified plan 下的远端轨
            MLog.e("xunyou1", "onAddTrack: " + mediaStreams.length);
            MLog.e("连接排查", "onAddTrack 远端轨道到达（unified plan），轨数=" + mediaStreams.length);
        }


        /**
         * 重新设置并发送本地 SDP
         */
        public void reSend() {

            // Does nothing until a description has been created. The stored description may come
            // from an earlier Peer, since closeConect does not clear it.
            if (msessionDescription != null) {
                PeerConnection pc = this.pc;
                if (pc == null) {
                    MLog.e("连接排查", "reSend 跳过：pc 已关闭");
                    return;
                }
                // Reapplying the description also triggers onSetSuccess again.
                pc.setLocalDescription(this, msessionDescription);
                mWebSocketManager.sendAnswer(msessionDescription);
            }
        }


        public void requestKeyFrame() {
            // Sent only while the channel is OPEN. Otherwise the request is silently skipped.
            if (mDataChannel != null && mDataChannel.state() == DataChannel.State.OPEN) {
                ByteBuffer buffer = ByteBuffer.allocate(1);
                // 标记获取的类型为request key frame
                buffer.put((byte) 1);
                // After put the position is 1 and the remaining count is 0. flip resets the
                // position to 0 and the limit to 1, so exactly one byte is sent.
                buffer.flip();
                DataChannel.Buffer dcBuffer = new DataChannel.Buffer(buffer, false);
                mDataChannel.send(dcBuffer);
                Log.d("xunyou1", "requestKeyFrame: ");
            }
        }
    }
}
