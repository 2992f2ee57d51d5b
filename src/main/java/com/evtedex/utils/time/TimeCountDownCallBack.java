package com.evtedex.utils.time;

/**
 * 滴答计时器-回调接口
 */

public interface TimeCountDownCallBack {
    /**
     * 时间点滴答函数
     *（例如：count = 2， curTime = 10000 --->> 表示为从运行到现在已经滴答了2次，当前时间为10000ms，
     * 结合唯一配置参数使用：{int delayTime, int delayCount, int firDelayTime}）
     * @param count 当前次数
     * @param curTime 当前时间（毫秒）
     */
    void timeCountDown(int count, int curTime);
}
