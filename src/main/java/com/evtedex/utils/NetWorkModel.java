/*
 * Groups network data types; the nested NetWorkIpInfo declares no fields.
 */
package com.evtedex.utils;

/**
 * 网络信息
 */
public class NetWorkModel {
    /**
     * 当前网络 Ip 信息
     */
    public static class NetWorkIpInfo {
        public NetWorkIpInfo() {
        }
    }
}
