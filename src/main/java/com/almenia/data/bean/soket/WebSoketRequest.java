/*
 * Plain holder; type and type2 are strings here, unlike the int type of the other requests.
 */
package com.almenia.data.bean.soket;

/**
 * 设备 WebSocket 认证/请求（5001、5007）
 */
public class WebSoketRequest {
    public String type;
    public String deviceToken;
    public long userid;
    public String type2;
}
