package com.evtedex.commcon.util;

/**
 * Joins host and port, e.g. host "a" and port 80 give "a:80".
 */
public class CommonUtils {

    public static  String getMsgUrl(String host,int port){
      return host+":"+port;
    }
}
