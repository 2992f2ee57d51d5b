/*
 * Plain message holder: type carries the message code and deviceToken identifies the device.
 */
package com.almenia.data.bean.soket;

/**
 * 发送本地 ICE candidate（5102），ice 为 JSON 字符串
 */
public class SenCidRequest {
    public int type;
    public String deviceToken;
    public String ice;
}
