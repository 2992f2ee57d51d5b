package com.evtedex.utils.time;

/**
 * 根据时间配置参数 是否生效函数
 */

public class TimeCfgModifiedModel {
    private TimeCfgInfo timeCfgInfo;
    private int delayCurrTime;
    private int delayCurrTimeCount;
    private int delayCurrCount;

    public TimeCfgModifiedModel(TimeCfgInfo cfgInfo) {
        timeCfgInfo = cfgInfo;
    }

    /**
     * delayCount 0 means unlimited. Otherwise the check runs before incrementing, so true is
     * returned delayCount + 1 times in all.
     */
    public boolean isLegal(int delayTime) {
        //滴答次数大于配置的时间次数，则不再执行任何操作
        if(timeCfgInfo.delayCount != 0)
        {
            if( delayCurrCount > timeCfgInfo.delayCount) return false;
        }
        // delayCurrTime keeps growing even on ticks that return false. The first true comes after
        // firDelayTime; then, with delayTime 3000 and ticks of 1000, every third call returns true.
        delayCurrTime += delayTime;
        delayCurrTimeCount += delayTime;
        //滴答时间小于配置的滴答时间（第一次为第一次开始时间），则不执行任何操作
        if( delayCurrTimeCount < (delayCurrCount == 0 ? timeCfgInfo.firDelayTime : timeCfgInfo.delayTime)) return false;
        delayCurrTimeCount = 0;
        delayCurrCount += 1;
        return true;
    }

    public int getDelayCurrCount()
    {
        return delayCurrCount;
    }
    public int getDelayCurrTime()
    {
        return delayCurrTime;
    }
}
