/*
 * Fetches advertisement data over HTTP and serves it filtered by ad location. The latest response
 * is kept in memory and also saved to shared preferences under "spadlist", so ads from an earlier
 * run are still available before a new load finishes. init must run before load, which uses
 * mHttpTask without a null check.
 */
package com.evtedex.commcon.manager;

import com.evtedex.api.api.HttpManager;
import com.evtedex.net.http.HttpTask;
import com.evtedex.utils.SharedPreUtil;
import com.lib.base.application.BaseApplication;
import com.almenia.data.bean.resp.AdInfo;
import com.almenia.data.bean.resp.GetAdvertiseResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    /**
     * Lazily created singleton; volatile together with the double check in getInstance ensures
     * only one instance is published across threads.
     */
    private static volatile AdManager manager;
    protected HttpTask mHttpTask;
    private GetAdvertiseResponse advertiseResponse;
    private final boolean isMainSmallADClose = false;


    public static AdManager getInstance() {
        if (manager == null) {
            synchronized (AdManager.class) {
                if (manager == null) {
                    manager = new AdManager();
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
     * 加载广告
     */
    public void load(int AdLocation,long DeviceOrderID){
        // The request runs through mHttpTask; on failure the stack trace is only printed, and any
        // previously loaded response stays in use.
        mHttpTask.startTaskThred(HttpManager.getInstance().toGetAdvertise(AdLocation, DeviceOrderID), new Consumer<GetAdvertiseResponse>() {
            @Override
            public void accept(GetAdvertiseResponse getAdvertiseResponse) throws Exception {
                // A null response is ignored, so neither the memory copy nor the stored copy is
                // overwritten with nothing.
                if (getAdvertiseResponse!=null){
                    advertiseResponse = getAdvertiseResponse;
                    SharedPreUtil.saveClass(BaseApplication.context(),
                            "spadlist",advertiseResponse);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        },3);

    }

    /**
     * Returns a new list on every call, empty rather than null when nothing matches or no data
     * exists. For example, entries with locations 1, 2 and 1 queried with 1 give the two
     * location-1 entries in their original order.
     */
    public List<AdInfo> getAdList(int AdLocation){

        // If nothing has been loaded in this process yet, the copy saved by load is read back; the
        // result is cached in memory for later calls.
        if(advertiseResponse==null){
            advertiseResponse=
                    SharedPreUtil.jsonToClassT(
                            BaseApplication.context(), "spadlist",GetAdvertiseResponse.class);
        }

        List<AdInfo> list=new ArrayList<>();
        if (advertiseResponse!=null&& advertiseResponse.AdList !=null){
            for (AdInfo adInfo : advertiseResponse.AdList) {
                if (adInfo.AdLocation == AdLocation) {
                    list.add(adInfo);
                }
            }
        }
        return list;
    }
}
