/*
 * Finds a working host setup by trying candidate config hosts in order. init must run before
 * start: it creates the HttpTask and the candidate list. start asks the host at mIndex for a
 * DomainInfo, builds one address per detection key into mResultUrlMaps and probes each address.
 * mCount tracks unfinished probes, and the probe whose reply brings it to zero decides the
 * outcome: success is reported, or next tries the following candidate, with error reported once
 * every candidate is used up.
 */
package com.evtedex.api.api;

import com.evtedex.api.vo.DomainInfo;
import com.evtedex.api.vo.DomainItemInfo;
import com.evtedex.net.http.HttpTask;
import com.evtedex.utils.Util;
import com.evtedex.utils.log.MLog;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainModel {

    /**
     * Held weakly so this model does not keep its owner alive; once the owner is collected,
     * success and error are dropped silently.
     */
    private WeakReference<DomainModelCallBack> mDomainModelCallBack;
    private HttpTask mHttpTask;
    /**
     * 备选域名
     */
    private List<String> mDomainUrls;
    /**
     * 已经请求的域名的索引
     */
    private int mIndex;

    /**
     * 检测的域名
     */
    private List<String> mDetectionDomains;
    private Map<String, String> mResultUrlMaps;

    /**
     * Probes still pending in the current attempt; it starts at the number of detection keys and
     * each probe reply, good or bad, lowers it by one.
     */
    private int mCount;


    public DomainModel() {
    }

    public void init(DomainModelCallBack domainModelCallBack, List<String> detectionDomains) {
        mHttpTask = new HttpTask();
        mHttpTask.subscribe();
        this.mDomainModelCallBack = new WeakReference<>(domainModelCallBack);
        mDomainUrls = new ArrayList<>();
        mDomainUrls.add("https://domain-bucket.example/");
        mDomainUrls.add("https://domain.example/");
        mDomainUrls.add("http://203.0.113.10:8008");
        // The "domain.candidates" setting (comma separated) replaces the fixed hosts, e.g. with this machine's.
        String candidates = System.getProperty("domain.candidates");
        // split does not trim, so "a, b" yields a second entry with a leading space.
        if (candidates != null) {
            mDomainUrls = new ArrayList<>(Arrays.asList(candidates.split(",")));
        }
        mDetectionDomains = detectionDomains;
    }

    private void fetchDomainConfig(String domain) {
        // Cleared before each request so counts and addresses from an earlier attempt cannot leak
        // into this one.
        mCount=0;
        mResultUrlMaps = new HashMap<>();
        mHttpTask.startTask(HttpManager.getInstance().loadDomainService(domain), new Consumer<DomainInfo>() {
            @Override
            public void accept(DomainInfo baseHostRes) throws Exception {
                MLog.d("域名 prop success");
                // Set before any probe starts so replies count down from the full total; with no
                // detection keys it stays 0, no probe runs and neither callback fires.
                mCount = mDetectionDomains.size();
                //获取域名集合
                if(!Util.isCollectionEmpty(mDetectionDomains)){
                    for (String detectionDomain:mDetectionDomains){
                        String bindDomain =bindDomainItem(baseHostRes,detectionDomain);
                        mResultUrlMaps.put(detectionDomain,bindDomain);
                        verifyDomainReachable(bindDomain);
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MLog.d(" 域名 prop" + throwable.getMessage());

                    next();


            }
        });
    }

    private void verifyDomainReachable(String domain) {
        mHttpTask.startTaskThred(HttpManager.getInstance().loadCDomain(domain), new Consumer<Object>() {
            @Override
            public void accept(Object string) throws Exception {
                MLog.d("域名 cPropsuccess");
                mCount--;
                if(mCount==0){
                    if(mDomainModelCallBack!=null&&mDomainModelCallBack.get()!=null){
                        mDomainModelCallBack.get().success();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MLog.d("域名 cProp" + throwable.getMessage());
                mCount--;
                if (mCount==0){
                    // Only the reply that empties the count moves on, so earlier failures in the
                    // same round are absorbed.
                    next();
                }

            }
        });
    }

    /**
     * 根据 key 生成域名地址，SpecialSet 中有匹配项时优先使用，否则使用 DefaultSet
     */
    private String bindDomainItem(DomainInfo info,String key){
        if(!Util.isCollectionEmpty(info.SpecialSet)){
            for (DomainItemInfo domainItemInfo:info.SpecialSet){
                if(domainItemInfo.key.equals(key)){
                    return domainItemInfo.Protocol+"://"+domainItemInfo.SLD+"."+domainItemInfo.Domain;
                }
            }
        }
        DomainItemInfo domainItemInfo =info.DefaultSet;
        return domainItemInfo.Protocol+"://"+key+"."+domainItemInfo.Domain;
    }

    private void next(){

        mIndex++;
        // Past the last candidate, error is reported and no further request is made.
        if(mIndex>=mDomainUrls.size()){
            if(mDomainModelCallBack!=null&&mDomainModelCallBack.get()!=null){
                mDomainModelCallBack.get().error();
            }
        }else{
            start();
        }
    }


    public void onDestoy() {
        if (mHttpTask != null) {
            // The null check covers a model whose init never ran.
            mHttpTask.unsubscribe();
        }
    }

    public void start(){
        // Uses mIndex as it stands, so the first call fetches the first candidate and later
        // attempts come through next.
        fetchDomainConfig(mDomainUrls.get(mIndex));
    }


}
