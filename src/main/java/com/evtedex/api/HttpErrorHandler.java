package com.evtedex.api;

public class HttpErrorHandler {

    /**
     * Returns "" for any other throwable or a missing wrapper, but may return a null Msg.
     */
    public static String errorHandlerMsg(Throwable throwable){
        if (throwable instanceof HttpError) {
            HttpError error = (HttpError) throwable;
            if (error.wrapper != null){
                return error.wrapper.Msg;
            }
        }
        return "";
    }

    /**
     * Returns null when the throwable is not an HttpError.
     */
    public static HttpError errorHandler(Throwable throwable){
        if (throwable instanceof HttpError) {
            return (HttpError) throwable;
        }
        return null;
    }
}
