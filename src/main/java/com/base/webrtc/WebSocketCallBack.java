/*
 * Callback through which WebSocketManager reports signalling success or failure.
 */
package com.base.webrtc;

/**
 * 通信报错以及成功接口
 */
public interface WebSocketCallBack {

    void onError(String msg);
    void onSuccess();
}
