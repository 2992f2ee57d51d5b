/*
 * Holds the system initialization response fetched over HTTP and answers configuration queries
 * from it. load() creates and subscribes an HttpTask through init() if needed, requests the
 * sys-init data, stores a non-null result in sysInitRespInfo and then posts a GuaguaSysInitLoaded
 * event on the default EventBus. The getters all read that shared field and fall back to an empty
 * string, 0, false, an empty list or null until a response has arrived, so callers should query
 * after the event. A separate in-memory flag records whether the main small ad was closed.
 */
package com.example.guaguayunsdk.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evtedex.api.api.HttpManager;
import com.evtedex.net.http.HttpTask;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.StringUtil;
import com.evtedex.utils.Util;
import com.evtedex.utils.log.MLog;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.AppOpenPageUrlInfo;
import com.almenia.data.bean.resp.GgyunSysInitRespInfo;
import com.almenia.data.bean.resp.LineConfigInfo;
import com.almenia.data.bean.resp.ModelInfo;
import com.almenia.data.bean.resp.SwitchConfig;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//预制管理类
public class PreManager {


    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile PreManager manager;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static PreManager getInstance() {
        if (null == manager) {
            synchronized (PreManager.class) {
                if (null == manager) {
                    MLog.d("预制管理类");
                    manager = new PreManager();
                }
            }
        }
        return manager;
    }

    /**
     * 获取每次上传文件的限制（单位MB）
     */
    public String getUploadFileSizeLimit(){
        if(sysInitRespInfo != null){
            // The stored limit is multiplied by 1024 before "MB" is appended, so the raw field is
            // treated as a unit larger than MB; without init data the text is "0MB".
            return  sysInitRespInfo.UploadFileSizeLimit*1024+"MB";
        }else {
            return "0MB";
        }
    }
    /**
     * 获取上传文件大小限制，用于文件大小校验
     */
    public long getUpLoadFileSizeCountLimit(){
        if(sysInitRespInfo != null){
            // Uses the same multiplication as getUploadFileSizeLimit so the checked number matches
            // the displayed text; 0 before init data arrives, which callers comparing sizes must
            // allow for.
            return sysInitRespInfo.UploadFileSizeLimit*1024;
        }else {
            return 0L;
        }
    }

    /**
     * 根据 模型ID 获取模型名称
     * @param modelId 模型ID
     * @return 模型名称，未找到时为空串
     */
    public String getModelIDName(long modelId){
        String result = "";
        if(sysInitRespInfo != null){
            if(sysInitRespInfo.ModelInfos != null){
                // Linear scan where the first entry with a matching ID ends the loop even if its
                // name is blank, so a later duplicate ID is never consulted and the result stays
                // "".
                for (ModelInfo modelInfo :sysInitRespInfo.ModelInfos){
                    if(modelInfo.ID == modelId){
                        if(!StringUtil.isBlank(modelInfo.Name)){
                            result = modelInfo.Name;
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据模型ID 获取icon路径
     * @param modelId 模型ID
     * @return icon路径，未找到时为空串
     */
    public String getModelIDIcon(long modelId){
        String result = "";
        if(sysInitRespInfo != null){
            if(sysInitRespInfo.ModelInfos != null){
                // Same first-match rule as getModelIDName: a blank IconPath on the first matching
                // ID yields "".
                for (ModelInfo modelInfo :sysInitRespInfo.ModelInfos){
                    if(modelInfo.ID == modelId){
                        if(!StringUtil.isBlank(modelInfo.IconPath)){
                            result = modelInfo.IconPath;
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据模型ID 获取 背景图路径
     * @param modelId 模型ID
     * @return 背景图路径（https 替换为 http），未找到时为空串
     */
    public String getModelIDBackIcon(long modelId){
        String result = "";
        if(sysInitRespInfo != null){
            if(sysInitRespInfo.ModelInfos != null){
                for (ModelInfo modelInfo :sysInitRespInfo.ModelInfos){
                    if(modelInfo.ID == modelId){
                        if(!StringUtil.isBlank(modelInfo.BackgroundImgUrl)){
                            result = modelInfo.BackgroundImgUrl;
                            result = result.replaceFirst("https", "http");
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Created lazily by init(); stays null until init() or load() runs.
     */
    protected HttpTask mHttpTask;
    /**
     * Null until the first successful load; each later successful load replaces it whole, while
     * updateSwitchConfigs changes its list in place.
     */
    private GgyunSysInitRespInfo sysInitRespInfo;

    //初始化网络请求任务
    public synchronized void init() {
        // Synchronized and guarded so repeated calls never create or subscribe a second task.
        if (mHttpTask != null) {
            return;
        }
        mHttpTask = new HttpTask();
        mHttpTask.subscribe();
    }

    //是否开通某功能
    public boolean openCode(int configCode) {
        if (sysInitRespInfo != null) {
            List<SwitchConfig> switchConfigs = sysInitRespInfo.SwitchConfigs;
            if (sysInitRespInfo.SwitchConfigs != null) {
                for (SwitchConfig item : switchConfigs) {
                    // The first entry with a matching code decides the result; an unknown code or
                    // missing data gives false.
                    if (configCode == item.ConfigCode) {
                        return item.IsOpen;
                    }
                }
            }
        }

        return false;
    }


    //获取系统初始化信息
    public void load() {
        // The unsynchronized check only avoids the call; init() rechecks under its lock.
        if (mHttpTask == null) {
            init();
        }
        mHttpTask.startTaskThred(HttpManager.getInstance().getSysInit(),
                new Consumer<GgyunSysInitRespInfo>() {
                    @Override
                    public void accept(GgyunSysInitRespInfo getGgyunSysInitRespInfo)throws Exception {
                        MLog.d("预制接口返回回来="+(getGgyunSysInitRespInfo == null));
                        // A null response is ignored, so earlier data stays and no event is
                        // posted.
                        if (getGgyunSysInitRespInfo != null) {
                            PreManager.this.sysInitRespInfo = getGgyunSysInitRespInfo;
                            // Posted after the assignment so subscribers calling the getters see
                            // the new data.
                            EventBus.getDefault().post(new Event.GuaguaSysInitLoaded());
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed; the field keeps its previous value (null on a
                        // first failure) and no event is posted.
                        throwable.printStackTrace();
                    }
                }
                ,3);
    }

    //获取备份数量
    public int getUserBackupCount(){
        //系统配置 备份值默认为0
        int backupSystemLimit = 0;
        if (sysInitRespInfo != null) {
            // Returns BackupLimit as given, or 0 before init data arrives.
            backupSystemLimit = sysInitRespInfo.BackupLimit;
        }
        return  backupSystemLimit;
    }

    //根据编码获取跳转路径
    public String getAppOpenPageUrl(long pagePode) {
        if (sysInitRespInfo == null) {
            return "";
        }
        if (Util.isCollectionEmpty(sysInitRespInfo.AppOpenPageUrls)) {
            return "";
        }
        // The first matching PageCode wins and its OpenUrl is returned as is, which may be null.
        for (AppOpenPageUrlInfo item : sysInitRespInfo.AppOpenPageUrls) {
            if (pagePode == item.PageCode) {
                return item.OpenUrl;
            }
        }
        return "";
    }

    //是否为系统配置页面所在的域名
    public boolean isAppOpenPageHost(String host) {
        if (sysInitRespInfo == null || Util.isCollectionEmpty(sysInitRespInfo.AppOpenPageUrls)) {
            return false;
        }
        for (AppOpenPageUrlInfo item : sysInitRespInfo.AppOpenPageUrls) {
            // Entries with a null OpenUrl are skipped; host is dereferenced, so a null host throws
            // once any entry with a URL is reached.
            if (item.OpenUrl != null && host.equals(Uri.parse(item.OpenUrl).getHost())) {
                return true;
            }
        }
        return false;
    }

    public String getSysInitJson() {
        if(sysInitRespInfo==null){
            return "";
        }
        try {
            // A serialization failure is printed and the method falls through to "".
            return JsonUtil.toJson(sysInitRespInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public String getWebSoket() {
        if(sysInitRespInfo!=null&&sysInitRespInfo.WebRtcs!=null) {
            return "wss://" + sysInitRespInfo.WebRtcs.WebSoket + "/";
        }
        return "";
    }
    public String getWssOrws(String port, String localIp) {
        if(sysInitRespInfo!=null&&sysInitRespInfo.WebRtcs!=null) {
            Log.d("TAG", "getWssOrws DirectConten: "+sysInitRespInfo.WebRtcs.DirectConten);
            if (sysInitRespInfo.WebRtcs.DirectConten == 0) {
                String wss = getWebSoket();
                wss += port + "/" + localIp + "/";
                return wss;
            }
            else {
                return "ws://" + localIp + ":" + port;
            }
        }
        return "";
    }
    public String getWebRtcDomain() {
        if(sysInitRespInfo!=null&&sysInitRespInfo.WebRtcs!=null) {
            // May still return null when WebRtcDomain itself is null.
            return sysInitRespInfo.WebRtcs.WebRtcDomain;
        }
        return "";


    }

    //获取跳转路径集合
    public List<AppOpenPageUrlInfo> getSwitchConfigs() {
        List<AppOpenPageUrlInfo> list = new ArrayList<>();
        if (sysInitRespInfo == null) {
            return list;
        }
        if (sysInitRespInfo.AppOpenPageUrls != null && sysInitRespInfo.AppOpenPageUrls.size() > 0) {
            for (AppOpenPageUrlInfo item : sysInitRespInfo.AppOpenPageUrls) {
                // Keeps only entries whose decimal PageCode starts with the digit 6, e.g. 601 is
                // kept and 16 is dropped; the returned list is always a new one.
                if (Long.toString(item.PageCode).startsWith("6")) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public boolean isPreConnectDevice(long productID, String productName) {
        // True when either check matches, so an empty product name gives false.
        return isT50(productID, productName) || isT30(productID, productName);
    }

    public boolean isT30(long productID, String productName) {
        if (TextUtils.isEmpty(productName)) {
            return false;
        }
        // An empty name returns false above even for a matching ID; otherwise IDs 2, 3 or 9 or the
        // names "T30" or "T50" match.
        return productID == 3 || productID == 2 || productName.equals("T30") || productID == 9 || productName.equals("T50");
    }

    public boolean isT50(long productID, String productName) {
        if (TextUtils.isEmpty(productName)) {
            return false;
        }
        // Matches ID 9 or the name "T50", but only when the name is non-empty.
        return productID == 9 || productName.equals("T50");
    }

    /**
     * 更新功能开关配置
     * @param list  最新的配置列表
     */
    public void updateSwitchConfigs(List<SwitchConfig> list){
        // Ignored before init data exists or for a null list; otherwise the new list is used at
        // once by openCode until a later load replaces the whole response.
        if (sysInitRespInfo == null) return;
        if (list == null) return;
        sysInitRespInfo.SwitchConfigs=list;
    }

    public List<LineConfigInfo> getLines(){
        // Returns null rather than an empty list when no data or no ExportIP list exists, so
        // callers must check for null.
        if (sysInitRespInfo == null) return null;
        if (sysInitRespInfo.ExportIP == null) return null;
        return sysInitRespInfo.ExportIP;
    }
    /**
     * In memory only, starts false and is independent of the init data.
     */
    private  boolean isMainSmallADClose = false;

    public boolean isMainSmallADClose() {
        return isMainSmallADClose;
    }

    public void setMainSmallADClose(boolean mainSmallADClose) {
        isMainSmallADClose = mainSmallADClose;
    }
}
