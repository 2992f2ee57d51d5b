/*
 * Deprecated wrapper around ReqCfg.getChannelName(), so a blank channel becomes "main".
 */
package com.almenia.data.bean.base;

@Deprecated
public class ChannelNameCofig {

    public static String getGGyunChange(){
        return ReqCfg.getChannelName();
    }
}
