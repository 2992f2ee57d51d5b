/*
 * Common request body that copies device and app values from ReqCfg and the device utilities when
 * it is built; subclasses add their own public fields. mapJson and mapJsonForWeb serialise the
 * whole object to JSON and pair it with a random digit 0 to 6, a millisecond timestamp, a UUID and
 * a SignUtil signature, as a map or as a URL query suffix. mapNoSign and getProperty instead walk
 * the declared fields of the class and every superclass through getRecursion, keyed by lower-cased
 * field name. Values set in ReqCfg after construction do not reach an existing instance.
 */
package com.almenia.data.bean.base;

import com.blankj.utilcode.util.DeviceUtils;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.SignUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BaseReqInfo{
    /**
     * Sets only DeviceType and RequestSource; every other field keeps its Java default (null or 0)
     * because nothing is read from ReqCfg.
     */
    public BaseReqInfo(boolean isTest){
        DeviceType = 1;
        RequestSource = 2;
    }
    /**
     * RequestSource is copied from ReqCfg, so it stays 0 until ReqCfg.init has set it to 2.
     * DeviceType is fixed at 1 here and is not taken from ReqCfg.DeviceType. Brand, model and
     * system version are read from the device on every construction.
     */
    public BaseReqInfo(){
        /**
         * 设备类型：1安卓手机，2安卓平板，3 IOS手机，4 IOS平板
         */
        DeviceType = 1;
        //IMEI编号
        IMEI = ReqCfg.IMEI;

        //APP内部版本号
        Version = ReqCfg.Version;

        //APP版本号
        VersionName = ReqCfg.VersionName;

        //渠道号
        ChannelName = ReqCfg.getChannelName();

        //设备id
        DeviceCode = ReqCfg.DeviceCode;

        //包类型:【main,market】,正包,内购
        PackageType = ReqCfg.PackageType;

        //请求来源[1:WIN,2:安卓,3:IOS]
        RequestSource = ReqCfg.RequestSource;
        //国家代码中文名
        CountryCode = ReqCfg.CountryCode;
        //省份
        Province = ReqCfg.Province;
        //城市
        City = ReqCfg.City;
        //设备号
        DeviceID = ReqCfg.DeviceID;
        //时间戳
        ServerStamps = ReqCfg.ServerStamps;

//        设备，品牌
        Brand = DeviceUtils.getManufacturer();
//        设备产品型号
        BrandModel = DeviceUtils.getModel();
//        设备系统版本
        SystemVersion = DeviceUtils.getSDKVersionName();

        //设备唯一编号
        UniqueDeviceID = ReqCfg.UniqueDeviceID;
        //设备当前IP
        IP = ReqCfg.IP;
    }

    /**
     * 计算数字签名 map形式
     * */
    public Map<String, String> mapJson(){
        // Entries are put only after signing succeeds, so if toJson or sign throws, the caller
        // gets an empty map and never a partial one.
        Map<String, String> map = new HashMap<String, String>();
        try {
            // The same rand, stamp and rid go both into SignUtil.sign and into the map as r,
            // TimeStamp and RequestID.
            int rand = new Random().nextInt(7);
            String stamp = String.valueOf(System.currentTimeMillis());
            String rid = UUID.randomUUID().toString();

            String json = JsonUtil.toJson(this);
            String sign = SignUtil.sign(json,  rid, stamp, rand);
            map.put("r",""+(rand));
            map.put("data",json);
            map.put("TimeStamp",stamp);
            map.put("RequestID",rid);
            map.put("sign",sign);
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Returns the same signed fields as mapJson, but as a query suffix. With urlHasQuery false it
     * looks like ?r=3&data=...&sign=...&TimeStamp=...&RequestID=...; any exception gives "".
     */
    public String mapJsonForWeb(boolean urlHasQuery){
        Map<String, String> map = new HashMap<String, String>();
        try {
            List<ClassInfo> classInfoList = new ArrayList<ClassInfo>();
            StringBuffer staff = new StringBuffer();
            List<ClassInfo> returnList = getRecursion(this.getClass(),classInfoList);

            if(returnList.size() > 0){
                Collections.sort(returnList, new SortComparator());
            }

            for (ClassInfo class1 : returnList) {
                staff.append(String.valueOf(class1.key));
            }

            int rand = new Random().nextInt(7);
            String stamp = String.valueOf(System.currentTimeMillis());
            String rid = UUID.randomUUID().toString();

            String json = JsonUtil.toJson(this);
            String sign = SignUtil.sign(json,  rid, stamp,rand);
            // urlHasQuery picks "&" when the URL already has a query string and "?" when it does
            // not. Only data is URL-encoded; sign, stamp and the UUID are appended as they stand.
            return (urlHasQuery?"&":"?")+"r="+rand+"&data="+ URLEncoder.encode(json,"utf-8")+"&sign="+sign+"&TimeStamp="+stamp+"&RequestID="+rid;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a flat map from lower-cased field name to String.valueOf(value), with no signature,
     * so a null field becomes the text "null". Subclass fields are collected before superclass
     * fields, so a superclass field with the same lower-cased name overwrites the subclass entry.
     */
    public Map<String, String> mapNoSign(){
        Map<String, String> map = new HashMap<String, String>();
        try {
            List<ClassInfo> classInfoList = new ArrayList<ClassInfo>();
            List<ClassInfo> returnList = getRecursion(this.getClass(),classInfoList);
            for (ClassInfo class1 : returnList) {
                map.put(class1.key,class1.value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }
    /**
     * 获取signkey
     * */
    protected String getProperty() throws Exception{
        // Joins the field values with no separator, in ascending order of lower-cased name. For
        // example, Brand "X" and City "Y" give "XY", because "brand" sorts before "city".
        // Collections.sort is stable, so equal names keep their subclass-first order.
        Class cls = this.getClass();
        StringBuffer staff = new StringBuffer();
        List<ClassInfo> classInfoList = new ArrayList<ClassInfo>();
        List<ClassInfo> returnList = getRecursion(cls,classInfoList);
        if(returnList.size() > 0){
            Collections.sort(returnList, new SortComparator());
        }

        for (ClassInfo class1 : returnList) {
            staff.append(String.valueOf(class1.value));
        }

        return staff.toString();
    }


    /**
     * Adds one entry per instance field declared on cls, then recurses up to Object, reading every
     * value from this. Static fields such as CREATOR are skipped. Fields declared exactly as List
     * are skipped, but ArrayList-typed fields are kept. A field named "sign" in any case is never
     * added.
     */
    private List<ClassInfo> getRecursion(Class cls,List<ClassInfo> classInfoList) throws Exception{
        Field[] field = cls.getDeclaredFields();
        for(Field f:field){
            f.setAccessible(true);
            //忽略静态
            if(Modifier.isStatic(f.getModifiers())){
                continue;
            }
            //忽略集合
            if(f.getType().equals(List.class)){
                continue;
            }
            ClassInfo classInfo = new ClassInfo();
            classInfo.key = f.getName().toLowerCase();
            classInfo.value = String.valueOf(f.get(this));
            if(!classInfo.key.equals("sign")){
                classInfoList.add(classInfo);
            }
        }
        if(cls.getSuperclass()!=null&&!(cls.getSuperclass()==Object.class)){
            getRecursion(cls.getSuperclass(),classInfoList);
        }
        return classInfoList;
    }

    public static class ClassInfo{
        public String key;//属性名字
        public String value;//属性值
    }

    /**
     * Compares the lower-cased keys with String.compareTo, that is by UTF-16 code unit, so
     * "deviceid" sorts before "devicetype".
     */
    public static class SortComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            ClassInfo class1 = (ClassInfo) arg0;
            ClassInfo class2 = (ClassInfo) arg1;
            return class1.key.compareTo(class2.key);
        }
    }



    /**
     * 设备类型：1安卓手机，2安卓平板，3 IOS手机，4 IOS平板
     */
    public int DeviceType;
    //IMEI编号
    public String IMEI;

    //APP内部版本号
    public int Version;
    //APP版本号
    public String VersionName;
    //渠道号
    public String ChannelName;
    /**
     * 设备id设备名称
     */
    public String DeviceCode;

    //包类型:【main,market】,正包,内购
    public String PackageType;
    /**
     * 请求来源[1:WIN,2:安卓,3:IOS] 默认为2;
     */
    public int RequestSource;

    /**
     * 国家地区中文名
     */
    public String CountryCode;
    /**
     * 省份中文名
     */
    public String Province;
    /**
     * 城市中文名
     */
    public String City;

    /**
     * 设备号
     */
    public String DeviceID;

    /**
     * 时间戳
     */
    public long ServerStamps;

    /**
     * 设备，品牌
     */
    public String Brand;

    /**
     * 设备产品型号
     */
    public String BrandModel;

    /**
     * 设备系统版本
     */
    public String SystemVersion;
    /**
     * 设备唯一编号
     */
    public String UniqueDeviceID;

    /**
     * 设备当前IP
     */
    public String IP;
}
