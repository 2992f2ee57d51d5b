/*
 * Holds app-wide request codes plus mutable static flags and cached strings that any class can
 * read or overwrite, so they act as one shared, process-wide state. None of the fields is guarded,
 * so callers share every change directly. reset() puts back only the current message text and the
 * user-data flag; every other field keeps its value.
 */
package com.almenia.data.bean;

import com.evtedex.utils.NetWorkModel;

import java.util.HashSet;
import java.util.Set;

/**
 * 共用的常量
 */
public class CommonConstant {

    /**
     * Differs from REQUEST_CODE_EXPORT (1025) by one; the two values must stay distinct so a
     * result can be matched to the request that produced it.
     */
    public static final int REQUEST_CODE = 1024;

    /**
     * 导出请求码
     */
    public static final int REQUEST_CODE_EXPORT = 1025;



    /**
     * 已关闭续费提示的集合
     */
    public static Set<Long> HasCloseRenewTipSet = new HashSet<>();

    /**
     * 当前获取过用户数据
     */
    public static boolean isUpUserData = false;

    /**
     * 是否已经获取节点信息
     */
    public static boolean hasNetworkInfo = false;

    /**
     * 是否在设备中
     */
    public static boolean isInDevice = false;

    /**
     * 当前token是否被顶替
     */
    public static boolean isChangeToken = false;

    /**
     * 当前网络Ip信息
     */
    public static NetWorkModel.NetWorkIpInfo netWorkIpInfo = new NetWorkModel.NetWorkIpInfo();

    /**
     * 当前自己说的内容
     */
    public static String currentMsgContent = "";

    /**
     * 当前消息是否被看过
     */
    public static boolean currentMsgIsLook;

    /**
     * 是否已人工客服接入
     */
    public static boolean isCustomerService;

    /**
     * 是否去续费
     *
     */
    public static boolean isToRenew;

    /**
     * AI返回内容 配置
     */
    public static String AIBuyContent = "";
    /**
     * AI 返回的content
     */
    public static String AIBuyDescContent = "";
    /**
     * AI 查询的应用列表
     */
    public static String AIBuySearchAppListJson = "";
    /**
     * 查询数据列表
     */
    public static String AIDeviceSearchListJson = "";
    /**
     * AI背景音乐内容
     */
    public static String AIBackMusicJson = "";
    /**
     * AI 图片视频配置
     */
    public static String AIImageVideoConfig = "";

    /**
     * 等待购买的字段
     */
    public static String AIBuyWaitSearchDesc = "";
    
    /**
     * Starts false and is not touched by reset(), so once set it persists for the life of the
     * process.
     */
    public static boolean isShowOneKyeLogin = false;
    /**
     * Clears only two fields; HasCloseRenewTipSet, isChangeToken, the AI strings and the other
     * flags are left as they are.
     */
    public static void reset(){
        // Restores the declared initial value, an empty string rather than null.
        currentMsgContent = "";
        isUpUserData = false;
    }

}
