package com.evtedex.api;

import com.evtedex.utils.StringUtil;

import io.reactivex.functions.Function;

/**
 * 外网Ip地址获取
 */

public class HttpResultOutIp implements Function<String, String> {

    @Override
    public String apply(String ip) throws Exception {

        // A blank IP string is mapped to null rather than passed on.
        if (StringUtil.isBlank(ip)){
            return null;
        }else {
            return ip;
        }

    }
}
