/*
 * Holds one process-wide pair of signalling and peer-connection managers and drives their
 * lifecycle. connect builds a fresh PeerConnectionManager from the ICE string, wraps it in a
 * WebSocketManager, links the two both ways and then opens the socket. initContext, Ping and
 * onDestory act on whatever the last connect created.
 */
package com.base.webrtc;

import android.content.Context;
import android.util.Log;

import com.evtedex.utils.log.MLog;

import org.webrtc.EglBase;

public class WebRtcManager {
    private PeerConnectionManager mPeerConnectionManager;
    private WebSocketManager mWebSocketManager; //信令
    private static WebRtcManager instance;

    /**
     * Lazily creates the instance; the null check is repeated inside the lock so a thread that
     * waited there does not build a second one.
     */
    public static WebRtcManager getInstance() {
        if (instance == null) {
            synchronized (WebRtcManager.class) {
                if (instance == null) {
                    instance = new WebRtcManager();
                }
            }
        }
        return instance;
    }

    public PeerConnectionManager getPeerConnectionManager() {
        return mPeerConnectionManager;
    }

    public WebSocketManager getWebSocketManager() {
        return mWebSocketManager;
    }

    /**
     * The peer manager is given the socket manager before the socket is started, so the link
     * exists by the time socket callbacks arrive.
     */
    public void connect(String wss, String ice, String deviecToken, long mobileDeviceID, int mwidth, int mheight, WebSocketCallBack webSocketCallBack){
        MLog.e( "连接排查", "WebRtcManager.connect 开始连接 wss=" + wss + " turn=" + ice + " userid=" + mobileDeviceID);
        Log.d("TAG","connect wss: "+wss);
        mPeerConnectionManager = new PeerConnectionManager(ice);
        mWebSocketManager = new WebSocketManager(mPeerConnectionManager);
        mPeerConnectionManager.setWebSocketManager(mWebSocketManager);
        mWebSocketManager.connect(wss,deviecToken,mobileDeviceID,mwidth,mheight,webSocketCallBack);
    }

    /**
     * Needs connect to have run first, since mPeerConnectionManager is only assigned there.
     */
    public void initContext(Context context, EglBase eglBase) {
        MLog.e( "连接排查", "WebRtcManager.initContext 初始化 Peer（PeerConnection + DataChannel + createOffer）");
        mPeerConnectionManager.initContext(context,eglBase);
    }

    public void Ping(){
        if (mWebSocketManager != null) {
            mWebSocketManager.ping();
        } else {
            MLog.e( "连接排查", "心跳 Ping 失败：WebSocket 未初始化");
        }
    }

    /**
     * Closes signalling before releasing the peer side; each step is skipped when its manager was
     * never created.
     */
    public void onDestory(){
        MLog.e( "连接排查", "WebRtcManager.onDestory 关闭 WebSocket 并释放 PeerConnectionManager");
        if (mWebSocketManager != null) {
            mWebSocketManager.closeWebClien();
        }
        if (mPeerConnectionManager != null) {
            mPeerConnectionManager.onDestory();
        }
    }



}
