/*
 * Posts one delayed Runnable to a Handler on the main looper of a given Context, and can cancel
 * it. setContext must run before start, because start posts nothing while the handler is null.
 * stop removes only the Runnable from the latest start call.
 */
package com.evtedex.utils.time;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 倒计时定时使用帮助类
 */

public class CountDownTime {
    private Handler handler;
    private Context mContext;
    private long time ;
    private Runnable runnable;


    public void setContext(Context context){
        this.mContext = context ;
        if(handler == null){
            // Built only once, so later setContext calls keep this first handler.
            handler = new Handler(mContext.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
        }
    }

    public void start(Runnable runnable,long time){
        this.time = time ;
        this.runnable = runnable;
        if(handler != null){
            handler.postDelayed(runnable,time);
        }
    }

    public void stop(){
        if(null != handler && this.runnable != null ){
            handler.removeCallbacks(this.runnable);
        }
    }

    public Handler getHandler(){
        return handler ;
    }



}
