/*
 * Process-wide static request settings. init fills in app and device identity, and each
 * BaseReqInfo constructor copies these statics into the new request. init leaves the location and
 * IP fields untouched.
 */
package com.almenia.data.bean.base;

import android.os.Build;

import com.blankj.utilcode.util.PhoneUtils;
import com.evtedex.utils.StringUtil;
import com.evtedex.utils.log.MLog;

import java.util.UUID;

public class ReqCfg {


    public static final String DEFAULT_CHANNEL = "main";
    /**
     * 设备号设备名称
     */
    public static String IMEI ;
    /**
     * 设备id设备名称
     */
    public static String DeviceCode ;

    /**
     * 设备唯一编号
     */
    public static String DeviceID ;

    //APP内部版本号
    public static int Version ;

    //APP版本号
    public static String VersionName ;

    /**
     * 设备类型：1安卓手机，2安卓平板，3 IOS手机，4 IOS平板
     */
    public static  int DeviceType  = 1;
    /**
     * 渠道号
     */
    public static String ChannelName = "";


    /**
     * A blank or null channel falls back to "main"; for example init(null, ...) still reports
     * "main".
     */
    public static String getChannelName(){
        //兼容一开始为null
        return StringUtil.isBlank(ChannelName) ? DEFAULT_CHANNEL : ChannelName;
    }

    //包类型:【main,market】,正包,内购
    public static String PackageType ;
    //请求来源[1:WIN,2:安卓]
    public static  int RequestSource;
    //国家代码
    public static String CountryCode ;
    //省份
    public static String Province ;
    //城市
    public static String City ;
    /**
     * 当前系统时间戳
     */
    public static long ServerStamps;


    public static void init(String channelName , int version, String versionName,String packageType,String deviceId,boolean isNeedIMEI){
        DeviceType = 1;
        RequestSource = 2;
        ChannelName = channelName;
        Version =version;
        VersionName = versionName;
        PackageType = packageType;

        // Each identifier is read in its own try, so a failed IMEI read still lets the device id
        // be tried, and a failed read keeps the old value. When isNeedIMEI is false, blank values
        // become "" instead of null.
        if (isNeedIMEI){
            try {
                IMEI= PhoneUtils.getIMEI();
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                DeviceCode = PhoneUtils.getDeviceId();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            if (StringUtil.isBlank(IMEI)){
                IMEI = "";
            }
            if (StringUtil.isBlank(DeviceCode)){
                DeviceCode = "";
            }
        }
        // DeviceID is set only while it is blank, so the first non-blank id passed to init is kept
        // across later calls.
        if (StringUtil.isBlank(DeviceID)){
            DeviceID = deviceId;
        }

        ServerStamps = System.currentTimeMillis();

        UniqueDeviceID = getUniqueDeviceID();
    }

    /**
     * 设备唯一编号
     */
    public static String UniqueDeviceID;

    public static String getUniqueDeviceID() {
        // 由设备硬件信息的哈希生成固定UUID
        String m_szDevIDLong = "LT" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.PRODUCT;
        // The int hash is sign-extended into the high 64 bits and the low 64 bits are fixed, so
        // the id changes only when the Build fields change.
        UUID deviceUuid = new UUID(m_szDevIDLong.hashCode(), -905839116);
        String uniqueId = deviceUuid.toString();
        MLog.d("ReqCfg", "getUniqueDeviceID : " + uniqueId);
        return uniqueId;
    }


    /**
     * 设备当前IP
     */
    public static String IP;


}
