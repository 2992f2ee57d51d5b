/*
 * ICE candidate fields as they arrive in WebSoketResp.ice; no logic.
 */
package com.almenia.data.bean.soket;

public class CandiDataInfo {
    public String sdpMid;
    public int sdpMLineIndex;
    public String candidate;
}
