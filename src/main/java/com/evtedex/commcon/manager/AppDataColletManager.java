package com.evtedex.commcon.manager;

import com.evtedex.api.api.HttpManager;
import com.evtedex.net.http.HttpTask;
import com.almenia.data.bean.resp.GetAdvertiseResponse;

import io.reactivex.functions.Consumer;

public class AppDataColletManager {
    private static volatile AppDataColletManager manager;
    protected HttpTask mHttpTask;
    private long deviceOrderID = 0;
    private long mobileDeviceID =0;

    public static AppDataColletManager getInstance() {
        if (manager == null) {
            synchronized (AppDataColletManager.class) {
                if (manager == null) {
                    manager = new AppDataColletManager();
                }
            }
        }
        return manager;
    }

    public void init(){
        mHttpTask = new HttpTask();
        mHttpTask.subscribe();
    }


    /**
     * Returns silently when init has not run, so events reported earlier are dropped rather than
     * queued.
     */
    public void toAppDataCollect(String Action,String Data){
        if (mHttpTask==null){
            return;
        }
        // The response body is ignored and errors are only printed, so callers get no signal about
        // delivery.
        mHttpTask.startTaskThred(HttpManager.getInstance()
                        .toAppDataCollect(Action,deviceOrderID,mobileDeviceID,Data),
                new Consumer<GetAdvertiseResponse>() {
            @Override
            public void accept(GetAdvertiseResponse getDeviceTokenResultResponse) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        },0 );
    }




    /**
     * Stores the IDs attached to every later toAppDataCollect call; events already sent keep the
     * old values.
     */
    public void setId(long deviceOrderID, long mobileDeviceID) {
        this.deviceOrderID = deviceOrderID;
        this.mobileDeviceID = mobileDeviceID;
    }
}
