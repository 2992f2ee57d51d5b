/*
 * Caches device auth tokens keyed by device order ID and refreshes those close to expiry. Tokens
 * come in through toPutToken, either directly or from a toGetTokens response. Each toRefreshToken
 * call lowers every token's ExpireCountDown by 60, collects the IDs whose count falls to 60 or
 * less, and requests new tokens for them. New tokens replace the map entries as the response
 * arrives.
 */
package com.evtedex.commcon.manager;

import com.evtedex.api.api.HttpManager;
import com.evtedex.net.http.HttpTask;
import com.almenia.data.bean.resp.DeviceAuthToken;
import com.almenia.data.bean.resp.GetTokensResponse;
import com.almenia.data.bean.resp.MobileDeviceToken;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokensManager {

    private static volatile TokensManager manager;
    /**
     * Maps DeviceOrderID to its token object; entries are changed in place by updateToken and
     * toRefreshToken.
     */
    private HashMap<Long, DeviceAuthToken> deviceTokens = new HashMap<>();
    protected HttpTask mHttpTask;

    public static TokensManager getInstance() {
        if (manager == null) {
            synchronized (TokensManager.class) {
                if (manager == null) {
                    manager = new TokensManager();
                }
            }
        }
        return manager;
    }

    public void toClearTokens(){
        deviceTokens.clear();
    }


    public void toPutToken(MobileDeviceToken tokenBean){
       // Replaces any existing token for the same DeviceOrderID.
       deviceTokens.put(tokenBean.DeviceOrderID, tokenBean.DeviceAuthToken);
    }


    /**
     * Unknown IDs are ignored, so this never creates an entry; only the access token string of an
     * existing entry changes.
     */
    public void updateToken(Long deviceOrderId,String token){
        DeviceAuthToken deviceAuthToken = deviceTokens.get(deviceOrderId);
        if (deviceAuthToken!=null){
            deviceAuthToken.AccessToken = token;
            deviceTokens.put(deviceOrderId,deviceAuthToken);
        }
    }

    /**
     * Returns null when no token is stored for the ID; the long is boxed to match the Long keys.
     */
    public DeviceAuthToken getTokenObject(long deviceOrderId){
        return deviceTokens.get(deviceOrderId);
    }


    public void toRefreshToken(){
        List<Long> deviceOrderIds = new ArrayList<>();
        for (Map.Entry<Long, DeviceAuthToken> entry : deviceTokens.entrySet()) {
            DeviceAuthToken  tokenBean = entry.getValue();
            if (tokenBean!=null){
               // Example: a countdown of 150 becomes 90 and is kept; on the next call it becomes
               // 30, which is 60 or less, so that ID is refreshed.
               tokenBean.ExpireCountDown-=60;
               if (tokenBean.ExpireCountDown<=60){
                   deviceOrderIds.add(entry.getKey());
               }
            }
        }
        if (deviceOrderIds.size()>0){
           toGetTokens(deviceOrderIds);
        }
    }



    /**
     * Any previous request is unsubscribed first, so a refresh still in flight is abandoned and
     * only the newest result is applied. Errors are ignored, and the old tokens stay in the map.
     */
    public void toGetTokens(List<Long> deviceOrderIds){
        if (mHttpTask!=null){
            mHttpTask.unsubscribe();
        }
        mHttpTask = new HttpTask();
        mHttpTask.subscribe();
        mHttpTask.startTask(HttpManager.getInstance().GetTokens(deviceOrderIds), new Consumer<GetTokensResponse>() {
            @Override
            public void accept(GetTokensResponse getTokensResponse) throws Exception {
                if (getTokensResponse!=null&&getTokensResponse.MobileDeviceTokens!=null){
                    for (MobileDeviceToken listBean : getTokensResponse.MobileDeviceTokens) {
                        if (listBean!=null){
                            getInstance().toPutToken(listBean);

                        }
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }



}
