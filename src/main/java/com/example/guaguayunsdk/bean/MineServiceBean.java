/*
 * Plain data for one service entry: name, icon resource and URL.
 */
package com.example.guaguayunsdk.bean;

/**
 * 我的页服务项；res 为 -1 时用默认图标
 */
public class MineServiceBean {
    public String name;
    public int res = -1;
    public String url;
}
