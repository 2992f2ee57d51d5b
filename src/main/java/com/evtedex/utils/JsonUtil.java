/*
 * Wraps fastjson parsing and serializing so callers get null, not an exception, for blank or
 * unparsable JSON.
 */
package com.evtedex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * fastjson 封装；空串或解析失败返回 null（调用方据此判断解析失败）
 */
public class JsonUtil {
    public static <T> T parsData(String json, Class<T> clazz) {
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The TypeReference overload keeps generic type arguments, such as a Map of lists, that a
     * plain Class loses to erasure.
     */
    public static <T> T parsData(String json, TypeReference<T> type) {
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blank or unparsable input gives null rather than an empty list, so callers must check for
     * both.
     */
    public static <T> List<T> parseToList(String json, Class<T> clazz) {
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
