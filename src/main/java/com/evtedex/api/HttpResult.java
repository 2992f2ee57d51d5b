package com.evtedex.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.SharedPreUtil;
import com.almenia.data.bean.base.BaseWrapperResInfo;
import com.almenia.data.bean.base.ReqCfg;

import io.reactivex.functions.Function;

/**
 * 单个数据网络请求结果
 */

public class HttpResult<T> implements Function<BaseWrapperResInfo, T> {

    private Class mClass;

    private boolean isCache = false;

    public HttpResult(Class mClass) {

        this.mClass = mClass;

    }

    public HttpResult(Class mClass,boolean isCache) {

        this.mClass = mClass;

        this.isCache = isCache;

    }

    @Override
    public T apply(BaseWrapperResInfo wrapper) throws Exception {
        // Code 0 is success and records the server timestamp; any other code throws HttpError.
        if (wrapper.Code == 0) {
            ReqCfg.ServerStamps = wrapper.TimeStamp;
            if (!TextUtils.isEmpty(wrapper.Data)) {
                T data = (T) JsonUtil.parsData(wrapper.Data, mClass);
                // The raw JSON is cached under the class's simple name, so two classes sharing a
                // simple name overwrite each other's cache.
                if (isCache && data!=null){
                    SharedPreUtil.put(Utils.getApp(),mClass.getSimpleName(),wrapper.Data);
                }
                return data;
            } else {
                // Empty Data yields a default instance, which needs a no-arg constructor.
                return (T)mClass.newInstance();
            }

        } else if (wrapper.Code == 1005 || wrapper.Code == 1100) {
            throw new HttpError(wrapper);
        } else {
            //抛出数据异常错误
            throw new HttpError(wrapper);
        }

    }

}
