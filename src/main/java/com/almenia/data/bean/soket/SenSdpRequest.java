/*
 * Wraps an SdpInfo with the message type and target deviceToken; no logic.
 */
package com.almenia.data.bean.soket;

/**
 * 发送本地 SDP（5101）
 */
public class SenSdpRequest {
    public int type;
    public String deviceToken;
    public SdpInfo sdp;
}
