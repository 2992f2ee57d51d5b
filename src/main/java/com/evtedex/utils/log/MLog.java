/*
 * Gates Android logging behind a static isDebug flag, which stays false until init sets it. init
 * also sets the utilcode LogUtils console and file switches to the same value. Only eTag goes
 * through LogUtils; d, e and dCmd call android.util.Log directly under a fixed or given tag.
 */
package com.evtedex.utils.log;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

public class MLog {
    private static final String TAG = "MLog";

    public static boolean isDebug;
    private static final String LOG_TAG = "AGENT";

    public static void init(boolean isDebug)
    {
        MLog.isDebug = isDebug;
        LogUtils.getConfig().setLogSwitch(MLog.isDebug);// 设置 log 总开关，包括输出到控制台和文件，默认开
        LogUtils.getConfig().setLog2FileSwitch(MLog.isDebug);// 打印日志的时候是否保存到文件的开关，默认关
            LogUtils.getConfig().setFilePrefix("AGENT");
    }

    public static void d(String msg)
    {
        if(isDebug)
            Log.d(TAG, msg);
    }

    public static void d(String tag, String msg)
    {
        if(isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg)
    {
        if(isDebug)
            Log.e(tag, msg);
    }

    public static void dCmd(String cmd)
    {
        if(isDebug) {
            Log.d("cmds", cmd);
        }
    }

    public static void eTag(String msg)
    {
        if(isDebug){
            LogUtils.eTag(LOG_TAG, msg);
        }
    }
}
