/*
 * Plain public-field holder with no logic; every field starts at Java's default, zero or null.
 */
package com.almenia.data.bean.soket;

/**
 * 发送给设备的指令
 */
public class SenCmdRequest {
    public int type;
    public String data;
    public String deviceToken;
    public int state;
    public String text;
    public int quality;
    public int ExportArea;
}
