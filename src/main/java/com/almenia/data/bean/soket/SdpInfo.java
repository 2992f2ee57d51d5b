/*
 * Session description type plus SDP text, shared by SenSdpRequest and WebSoketResp.
 */
package com.almenia.data.bean.soket;

public class SdpInfo {
    public String type;
    public String sdp;
}
