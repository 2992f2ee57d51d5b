/*
 * Wraps a single-thread ScheduledThreadPoolExecutor that calls a TimingCallback at a fixed rate.
 * Each start first ends any earlier schedule and builds a fresh executor, and endTimingTask shuts
 * it down. TimingRunnable reads the callback field on every run, so clearing that field silences
 * runs already due. With one thread, a slow action delays later runs instead of overlapping them.
 */
package com.evtedex.utils.time;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 备注 ：计时--task
 * <pre>
 * 使用：
 *  (1) new
 *  (2) startTimingTask( 时间,回调接口)
 * </pre>
 */
public class TimingTaskUtil {
    private TimingRunnable timingRunnable;
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    private TimingCallback timingCallback;

    /**
     * 备注 : 立即通知一次，以后每隔timeInterval毫秒通知一次，直到调用endTimingTask()
     *
     * @param timeInterval   通知间隔，单位毫秒. 小于1时不启动
     * @param timingCallback 每次通知时调用的回调接口
     */
    public void startTimingTask(long timeInterval, TimingCallback timingCallback) {
        // A non-positive interval returns before endTimingTask, so a task already running keeps
        // going.
        if (timeInterval < 1) {
            return;
        }
        //执行之前先结束,因为startTimingTask可能会被多次调用
        endTimingTask();
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        this.timingCallback = timingCallback;
        timingRunnable = new TimingRunnable();
        scheduledThreadPoolExecutor.scheduleAtFixedRate(timingRunnable, 0, timeInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * 开启定时任务
     * @param delay 延迟
     * @param period 周期
     * @param timingCallback 回调
     */
    public void startTimingTask(long delay, long period, TimingCallback timingCallback) {
        if (period < 1) {
            return;
        }
        //执行之前先结束,因为startTimingTask可能会被多次调用
        endTimingTask();
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        this.timingCallback = timingCallback;
        timingRunnable = new TimingRunnable();
        // Unlike the other overload, the first run waits delay milliseconds.
        scheduledThreadPoolExecutor.scheduleAtFixedRate(timingRunnable, delay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * 结束定时通知
     */
    public void endTimingTask() {
        // Cleared first so that a run firing before shutdown completes finds no callback.
        timingCallback = null;
        if (null == scheduledThreadPoolExecutor || scheduledThreadPoolExecutor.isShutdown()) {
            timingRunnable = null;
            return;
        }
        //强制结束
        scheduledThreadPoolExecutor.shutdownNow();
        if (null != timingRunnable) {
            scheduledThreadPoolExecutor.remove(timingRunnable);
        }
        scheduledThreadPoolExecutor = null;
        timingRunnable = null;
    }

    private class TimingRunnable implements Runnable {
        @Override
        public void run() {
            // Catching here matters because the executor never runs a periodic task again after
            // one of its runs throws.
            try {
                if (null != timingCallback) {
                    timingCallback.intervalAction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 动作回调接口,主要是TimingTaskUtil里面的开启任务，通过回调接口进行实现
     */
    public interface TimingCallback {
        /**
         * 开始进行任务通知
         */
        void intervalAction();
    }

}
