package com.evtedex.api;

import com.evtedex.api.vo.DomainInfo;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.StringUtil;

import io.reactivex.functions.Function;

public class HttpResultStr implements Function<String, DomainInfo> {

    @Override
    public DomainInfo apply(String str) throws Exception {
        // A blank response gives null, which GuaguaDomainModel treats as a miss and moves on to
        // the next candidate.
        if (StringUtil.isBlank(str)){
            return null;
        }else {
            return JsonUtil.parsData(str,DomainInfo.class);
        }
    }
}
