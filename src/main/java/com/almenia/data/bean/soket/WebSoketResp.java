/*
 * One class holds every field any incoming device message may carry, and fields absent from a
 * given message keep their default zero or null.
 */
package com.almenia.data.bean.soket;

/**
 * 设备 WebSocket 消息
 */
public class WebSoketResp {
    public int type;
    public int isSuccess;
    public int Orientation;
    public int Width;
    public int Height;
    public int quality;
    public int ExportArea;
    public SdpInfo sdp;
    public CandiDataInfo ice;
    public String base64;
}
