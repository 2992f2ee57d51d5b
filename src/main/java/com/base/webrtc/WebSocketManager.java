/*
 * Runs the JSON signalling channel for one WebRTC session over a java_websocket client. connect
 * records the token and device data and opens the socket; onOpen sends a 5001 authentication
 * request, and a successful 5001 reply stores quality and ExportArea and fires onSuccess. Incoming
 * 5101 SDP and 5102 ICE messages go to the PeerConnectionManager given to the constructor, and
 * other handled types are posted as EventBus events. Outgoing requests are serialized with
 * fastjson and dropped when the socket is not open; command and negotiation requests carry the
 * stored device token.
 */
package com.base.webrtc;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.log.MLog;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.soket.CandiDataInfo;
import com.almenia.data.bean.soket.SdpInfo;
import com.almenia.data.bean.soket.SenCidRequest;
import com.almenia.data.bean.soket.SenCmdRequest;
import com.almenia.data.bean.soket.SenSdpRequest;
import com.almenia.data.bean.soket.WebSoketRequest;
import com.almenia.data.bean.soket.WebSoketResp;
import com.almenia.data.model.UserManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class WebSocketManager {
    private static final String TAG = "xunyou";

    /**
     * Replaced on every connect and null before the first one, which is why the senders check it
     * before use.
     */
    private WebSocketClient mWebSocketClient;
    private final PeerConnectionManager mPeerConnectionManager;
    /**
     * Set at the start of connect and copied into every outgoing request, including the 5001 sent
     * from onOpen.
     */
    private String deviceToken;
    private String mwss;
    private int mwidth;
    private int mheight;
    private final List<String> typelist = new ArrayList<>();
    private long mobileDeviceID = 0;
    private static final int count = 14;

    /**
     * Defaults to 1 and is overwritten from a successful 5001 reply; setQuality changes only this
     * local copy and sends nothing.
     */
    private int quality = 1;

    /**
     * Same default and 5001 rule as quality, with no setter.
     */
    private int ExportArea = 1;

    public WebSocketManager(PeerConnectionManager mPeerConnectionManager) {
        this.mPeerConnectionManager = mPeerConnectionManager;
    }

    /**
     * Stores the session values before building the client so that generateJsonString and the
     * anonymous callbacks see this session's data. The callbacks run on the client's own thread
     * once connect() at the end has been called.
     */
    public void connect(final String wss, final String token, long MobileDeviceID, final int width, final int height, final WebSocketCallBack webSocketCallBack) {
        deviceToken = token;
        mwss = wss;
        this.mobileDeviceID = MobileDeviceID;
        mwidth = width;
        mheight = height;
        typelist.clear();
        SSLContext sslContext = null;
        SSLSocketFactory factory = null;
        final URI[] uri = {null};
        try {
            // On an invalid address the error is only printed and uri[0] stays null when it
            // reaches the client constructor.
            uri[0] = new URI(wss);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        AppDataColletManager.getInstance().toAppDataCollect("connect_start", generateJsonString());
        MLog.e("连接排查", "信令建连: wss=" + wss
                + " usid="
                + MobileDeviceID + " 分辨率=" + width + "x" + height);
        mWebSocketClient = new WebSocketClient(uri[0]) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                AppDataColletManager.getInstance().toAppDataCollect("connect_msg_success", generateJsonString());
                MLog.e("连接排查", "信令连接已建立 onOpen");
                // Authentication starts as soon as the socket opens; the session is ready only
                // after the 5001 reply.
                webRtcRequest(token, MobileDeviceID, width, height);
            }

            @Override
            public void onMessage(String message) {
                // Unparseable text is logged and dropped, and message types not listed in the
                // switch are ignored.
                WebSoketResp webSoketResp = JsonUtil.parsData(message, WebSoketResp.class);
                if (webSoketResp == null) {
                    MLog.e("连接排查", "onMessage 解析失败: " + message);
                    return;
                }
                MLog.e("连接排查", "onMessage 收到消息 type=" + webSoketResp.type);
                switch (webSoketResp.type) {
                    case 5003://5003 旋转事件
                        MLog.e("连接排查", "5003 旋转事件 Orientation=" + webSoketResp.Orientation + " W=" + webSoketResp.Width + " H=" + webSoketResp.Height);
                        EventBus.getDefault().post(new Event.ScrieeOrienTation(webSoketResp.Orientation, webSoketResp.Width, webSoketResp.Height));
                        break;
                    case 5010:  //5010踢人
                        MLog.e("互踢", "收到5010");
                        MLog.e("连接排查", "5010 互踢事件");
                        EventBus.getDefault().post(new Event.TrukOUtEvent(1));
                        break;
                    case 5028:
                        EventBus.getDefault().post(new Event.ScanEvent(0));
                        break;
                    case 5001://5001消息（isSuccess 非 1 为认证被拒，交给连接超时）
                        // Only this branch copies quality and ExportArea, so a 5001 with any other
                        // isSuccess keeps the previous values and fires no callback.
                        if (webSocketCallBack != null && webSoketResp.isSuccess == 1) {
                            WebSocketManager.this.quality = webSoketResp.quality;
                            WebSocketManager.this.ExportArea = webSoketResp.ExportArea;
                            MLog.e("连接排查", "5001 认证成功 quality=" + WebSocketManager.this.quality + " ExportArea=" + WebSocketManager.this.ExportArea + "（仅记录，不写 SP）");
                            webSocketCallBack.onSuccess();
                        } else {
                            MLog.e("连接排查", "5001 已收到但 webSocketCallBack 为空");
                        }
                        break;
                    case 5101://5101 收到远端sdp
                        MLog.e("收到soket", "onMessage:" + message);
                        MLog.e("连接排查", "收到远端 Answer(5101)，进入 SDP 协商");
                        // handleAnswer forwards the SDP object to the peer manager and only logs
                        // when the sdp field is missing.
                        handleAnswer(webSoketResp.sdp);
                        break;
                    case 5102://5102 收到远端ICE
                        MLog.e("收到soket", "onMessage:" + message);
                        MLog.e("连接排查", "收到远端 ICE(5102)");
                        handleRemoteCandidate(webSoketResp.ice);
                        break;
                    case 5030:
                    // Both messages only ask the page to reconnect; no quality or ExportArea value
                    // is read from them here.
                    case 5027://5027/5030 切换事件
                        MLog.e("连接排查", "5027/5030 切换事件，触发页面内重连");
                        EventBus.getDefault().post(new Event.SoketReconnetEvent());
                        break;
                }

            }


            @Override
            public void onClose(int code, String reason, boolean remote) {
                MLog.e("xunyou", "onClose:   code:" + code + "      reason:" + reason + "       remote:" + remote);
                MLog.e("连接排查", "信令连接关闭 onClose code=" + code + " reason=" + reason + " remote=" + remote);
                if (webSocketCallBack != null) {

                    webSocketCallBack.onError(reason);
                }
            }

            @Override
            public void onError(Exception ex) {
                MLog.e("xunyou", "cadidate_data:     ex" + ex);
                MLog.e("连接排查", "信令连接异常 onError: " + ex);
                AppDataColletManager.getInstance().toAppDataCollect("connect_msg_error", generateJsonString());
                if (webSocketCallBack != null) {
                    // getMessage can be null, so the callback may receive a null message.
                    webSocketCallBack.onError(ex.getMessage());
                }
            }
        };
        // TLS setup runs only for addresses starting with wss: a socket from the default TLS
        // context is handed to the client before connecting, and if setup throws, the error is
        // printed and the client is left without a preset socket.
        if (wss.startsWith("wss")) {
            try {
                sslContext = SSLContext.getInstance("TLS");
                // default trust managers validate the server certificate
                sslContext.init(null, null, new SecureRandom());
                if (sslContext != null) {
                    factory = sslContext.getSocketFactory();
                }
                if (factory != null) {
                    mWebSocketClient.setSocket(factory.createSocket());
                }
            } catch (NoSuchAlgorithmException | KeyManagementException | IOException e) {
                e.printStackTrace();
            }
        }

        mWebSocketClient.connect();
    }


    public static class TrustManagerTest implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Sends a normal close (code 1000) with a fixed reason text, which in turn runs onClose and
     * the callback's onError.
     */
    public void closeWebClien() {
        mWebSocketClient.close(CloseFrame.NORMAL, "退出云机");
    }

    /**
     * Builds the request from the deviceToken field and the user id from UserManager; type and
     * type2 are set as strings, unlike the numeric types of the other requests.
     */
    private void webRtcRequest(String deviecToken, long mobileDeviceID, int mwidth, int mheight) {
        String s = "连接排查";
        if (mWebSocketClient == null || !mWebSocketClient.isOpen()) {
            MLog.e(s, "发送 5001 失败：WebSocket 未打开");
            return;
        }
        WebSoketRequest webSocketRequest = new WebSoketRequest();
        webSocketRequest.type = "5001";
        webSocketRequest.deviceToken = deviceToken;
        webSocketRequest.userid = UserManager.getInstance().getUserId();
        webSocketRequest.type2 = "102";
        MLog.e(s, "发送 5001 认证请求 userid=" + webSocketRequest.userid + " type2=" + webSocketRequest.type2);
        mWebSocketClient.send(JSON.toJSONString(webSocketRequest));
    }


    /**
     * Builds the analytics payload by concatenation, inserting mwss as-is and quoting the device
     * ID, e.g. ID 42 gives "mobileDeviceID":"42"; before the first connect mwss appears as null.
     */
    public String generateJsonString() {
        return "{\"mwss\":\"" +
                mwss +
                "\",\"mobileDeviceID\":\"" + mobileDeviceID + "\"" +
                '}';
    }

    /**
     * Sends a WebSocket ping frame as the heartbeat used by WebRtcManager.Ping.
     */
    public void ping() {
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            mWebSocketClient.sendPing();
        } else {
            MLog.e("连接排查", "心跳 Ping 失败：WebSocket 未打开");
        }
    }

    /**
     * Sends raw bytes as a binary frame with no token; dropped without logging when the socket is
     * closed.
     */
    public void sendCamare(byte[] bytes) {
        if (mWebSocketClient == null || !mWebSocketClient.isOpen()) {
            return;
        }
        mWebSocketClient.send(bytes);
    }


    /**
     * Sends any type unchanged with msg in the data field, without logging when the socket is
     * closed.
     */
    public void sendCmd(int type, String msg) {
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {   //避免使用的时候 已经断开连接后

            SenCmdRequest senCmdRequest = new SenCmdRequest();
            senCmdRequest.type = type;
            senCmdRequest.data = msg;
            senCmdRequest.deviceToken = deviceToken;
            mWebSocketClient.send(JSON.toJSONString(senCmdRequest));
        }
    }

    /**
     * Maps caller codes onto request fields: 500700 is sent as type 5006 with state 1, 5008 puts
     * msg in text, 5027 puts mquality in quality, 5030 puts mquality in ExportArea, and 5031 sets
     * state 102. For example, sendCmd(5030, "", 2) sends type 5030 with ExportArea 2; msg is used
     * only for 5008 and mquality only for 5027 and 5030.
     */
    public void sendCmd(final int type, String msg, final int mquality) {
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {   //避免使用的时候 已经断开连接后

            SenCmdRequest senCmdRequest = new SenCmdRequest();
            if (type == 500700) {
                senCmdRequest.type = 5006;
                senCmdRequest.state = 1;
            } else {
                senCmdRequest.type = type;
            }
            if (type == 5008) {
                senCmdRequest.text = msg;
            }
            if (type == 5027) {
                senCmdRequest.quality = mquality;
            }
            if (type == 5030) {
                senCmdRequest.ExportArea = mquality;
            }
            if (type == 5031) {
                senCmdRequest.state = 102;
            }
            senCmdRequest.deviceToken = deviceToken;
            String json = JSON.toJSONString(senCmdRequest);
            Log.d("连接排查", "sendCmd: " + json);
            mWebSocketClient.send(json);

        } else {
            MLog.e("连接排查", "sendCmd 发送失败 type=" + type + "：WebSocket 未打开（连接已断开或尚未建立）");
        }
    }

    /**
     * Rebuilds an IceCandidate from the server's sdpMid, line index and candidate text before
     * handing it to the peer manager.
     */
    private void handleRemoteCandidate(CandiDataInfo ice) {
        if (ice != null) {
            MLog.e("连接排查", "addIceCandidate 添加远端 ICE");
            IceCandidate candidate = new IceCandidate(ice.sdpMid, ice.sdpMLineIndex, ice.candidate);
            mPeerConnectionManager.onRemoteIceCandidate(candidate);
        } else {
            MLog.e("连接排查", "远端 ICE 数据为 null");
        }
    }

    private void handleAnswer(SdpInfo sdp) {
        if (sdp != null) {
            MLog.e("连接排查", "setRemoteDescription 设置远端 Answer SDP type=" + sdp.type);
            mPeerConnectionManager.onReceiverAnswer(sdp);
        } else {
            MLog.e("连接排查", "远端 Answer 数据为 null");
        }
    }


    /**
     * Synchronized on this instance like sendAnswer, so an ICE send and an SDP send never overlap;
     * the other send methods do not take this lock.
     */
    public synchronized void sendIceCandidate(IceCandidate candidate) {
        if (mWebSocketClient == null || !mWebSocketClient.isOpen()) {
            MLog.e("连接排查", "发送本地 ICE 失败：WebSocket 未打开");
            return;
        }
        // Packs the candidate into a hand-built JSON string with sdpMid fixed to "0" and a numeric
        // line index, e.g. index 0 ends in "sdpMid":"0","sdpMLineIndex":0}; this string becomes
        // the ice field, so it travels as an escaped string inside the outer request.
        String mCandidate = "{\"candidate\":\"" + candidate.sdp +
                "\",\"sdpMid\":\"0\",\"sdpMLineIndex\":" + candidate.sdpMLineIndex + "}";

        SenCidRequest senCidRequest = new SenCidRequest();
        senCidRequest.type = 5102;
        senCidRequest.deviceToken = deviceToken;
        senCidRequest.ice = mCandidate;
        MLog.e("连接排查", "发送本地 ICE candidate(5102)");
        mWebSocketClient.send(JSON.toJSONString(senCidRequest));
    }


    public int getQuality() {
        return quality;
    }

    public int getExportArea() {
        return ExportArea;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Sends the local SDP as type 5101, the same code as incoming answers; only the description
     * text is copied into SdpInfo, not the SDP type.
     */
    public synchronized void sendAnswer(SessionDescription answer) {
        if (mWebSocketClient == null || !mWebSocketClient.isOpen()) {
            MLog.e("连接排查", "发送本地 SDP 失败：WebSocket 未打开");
            return;
        }
        SdpInfo sdpInfo = new SdpInfo();
        sdpInfo.sdp = answer.description;
        SenSdpRequest senSdpRequest = new SenSdpRequest();
        senSdpRequest.type = 5101;
        senSdpRequest.deviceToken = deviceToken;
        senSdpRequest.sdp = sdpInfo;
        MLog.e("连接排查", "发送本地 SDP(5101) type=" + answer.type);
        mWebSocketClient.send(JSON.toJSONString(senSdpRequest));
    }


}
