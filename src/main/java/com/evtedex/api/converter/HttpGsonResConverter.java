/*
 * Converts an HTTP response body into an object of the given type with Gson, logging the raw JSON
 * first.
 */
package com.evtedex.api.converter;

import com.evtedex.utils.log.MLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

public class HttpGsonResConverter<T> implements Converter<ResponseBody, T> {

    private Gson gson;
    private Type type;

    public HttpGsonResConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The whole body is read into one UTF-8 string before parsing, so it can be logged and
        // then given to Gson; closing the buffer also closes the body's source.
        BufferedSource buffer = Okio.buffer(value.source());
        String json = buffer.readUtf8();
        buffer.close();

        MLog.d("HttpGsonResConverter",json);
        // Malformed JSON makes Gson throw its runtime JsonSyntaxException rather than an
        // IOException.
        return gson.fromJson(json, type);
    }
}
