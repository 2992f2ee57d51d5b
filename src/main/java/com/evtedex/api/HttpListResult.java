package com.evtedex.api;

import android.text.TextUtils;

import com.evtedex.utils.JsonUtil;
import com.almenia.data.bean.base.BaseWrapperResInfo;
import com.almenia.data.bean.base.ReqCfg;

import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * 列表网络请求结果集
 */

public class HttpListResult<T> implements Function<BaseWrapperResInfo,T> {
    private Class mClass;
    public HttpListResult(Class mClass){
        this.mClass = mClass;
    }
    @Override
    public T apply(BaseWrapperResInfo wrapper) throws Exception {

        // Only Code 0 counts as success and updates the server timestamp; every other code throws
        // HttpError, which may also show a toast.
        if (wrapper.Code == 0) {

            ReqCfg.ServerStamps = wrapper.TimeStamp;

            if (!TextUtils.isEmpty(wrapper.Data)){

                return (T) JsonUtil.parseToList(wrapper.Data,mClass);

            }else {

                // With empty Data the result is an empty list.
                return (T) new ArrayList<>();

            }

        } else  if (wrapper.Code == 1005 || wrapper.Code ==1100 ) {

            throw new HttpError(wrapper);

        } else {
            //抛出数据异常错误
            throw new HttpError(wrapper);

        }
    }
}
