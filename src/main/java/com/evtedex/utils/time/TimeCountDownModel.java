/*
 * Drives registered callbacks from one shared 1000 ms tick. init creates a TimingTaskUtil and
 * startTimeTask starts it. Each tick walks the callback map under the instance lock and passes
 * 1000 to each callback's TimeCfgModifiedModel. A callback is invoked with its count and
 * accumulated time when its model reports a due tick. Registering, removing and clearing take the
 * same lock, so calls from other threads wait until a walk ends.
 */
package com.evtedex.utils.time;

import java.util.HashMap;
import java.util.Map;

/**
 * 滴答计时模型
 */

public class TimeCountDownModel
{
    // 时间配置-1次/每（默认1000ms）
    private static final int DEF_DEALY_TIME = 1000;
    private static final String TAG = TimeCountDownModel.class.getSimpleName();
    // 线程-任务模型
    private TimingTaskUtil timingTaskUtil;
    // 滴答-回调函数map
    private final Map<TimeCountDownCallBack, TimeCfgModifiedModel> mCallBackMaps = new HashMap<>();
    private boolean isRuning;
    // 线程任务回调
    private TimingTaskUtil.TimingCallback callback = new TimingTaskUtil.TimingCallback() {
        @Override
        public void intervalAction() {
            try{
                countdownTime();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    // 具体任务-调用-对应
    private void countdownTime() throws Exception {
        synchronized (this) {
            for (Map.Entry<TimeCountDownCallBack, TimeCfgModifiedModel> entrys : mCallBackMaps.entrySet()) {
                if(entrys == null) continue;
                TimeCountDownCallBack callback = entrys.getKey();
                TimeCfgModifiedModel modifiedModel = entrys.getValue();
                // With delayTime 3000, delayCount 2 and firDelayTime 5000, the callback fires at
                // ticks 5, 8 and 11 with (1, 5000), (2, 8000) and (3, 11000). After that the count
                // exceeds delayCount and it stays silent; a delayCount of 0 never stops.
                if(callback != null && modifiedModel != null && modifiedModel.isLegal(DEF_DEALY_TIME))
                {
                    callback.timeCountDown(modifiedModel.getDelayCurrCount(), modifiedModel.getDelayCurrTime());
                }
            }
        }
    }

    /**
     * 注册滴答-任务
     * @param cfgInfo 任务配置参数（延时时间，延时次数，第一次开始时间）- delayTime,delayCount,firDelayTime
     * @param backResult 回调函数
     */
    public void registered(TimeCfgInfo cfgInfo, TimeCountDownCallBack backResult) {
        synchronized (this) {
            // Registering the same callback again replaces its model, so its count and time
            // restart from zero.
            mCallBackMaps.put(backResult, new TimeCfgModifiedModel(cfgInfo));
        }
    }

    /**
     * 解除滴答-任务
     * @param backResult 回调函数
     */
    public void unregistered(TimeCountDownCallBack backResult) {
        synchronized (this) {
            mCallBackMaps.remove(backResult);
        }
    }

    /**
     * 清除所有的任务
     */
    public void clear()
    {
        synchronized (this) {
            mCallBackMaps.clear();
        }
    }

    /**
     * 初始化
     */
    public void init()
    {
        if (null == timingTaskUtil) {
            timingTaskUtil = new TimingTaskUtil();
        }
    }

    /**
     * 开始滴答计时任务
     */
    public void startTimeTask()
    {
        if(timingTaskUtil != null) {
            isRuning = true;
            timingTaskUtil.startTimingTask(DEF_DEALY_TIME, callback);
        }
    }

    public void stopTimeTask()
    {
        if (timingTaskUtil != null) {
            timingTaskUtil.endTimingTask();
            // Dropping the helper means init must run again before startTimeTask, which otherwise
            // does nothing.
            timingTaskUtil = null;
        }
        isRuning = false;
    }

    public void onDestory(){
        stopTimeTask();
        clear();
    }

    public boolean isRuning()
    {
        return isRuning == true ;
    }
}
