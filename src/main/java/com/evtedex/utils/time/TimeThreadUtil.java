/*
 * Runs a Runnable repeatedly on one dedicated thread: after an optional first delay, each loop
 * sleeps for period and then runs it. This goes on until cancelTimer sets the cancel flag and
 * interrupts the thread. The sleep comes before each run and the run time adds to it. With delay
 * 500 and period 1000, the first run comes after about 1500 ms and later ones about 1000 ms plus
 * run time apart.
 */
package com.evtedex.utils.time;

import android.util.TimeUtils;

import com.evtedex.utils.log.MLog;

import java.util.Random;

public class TimeThreadUtil {
    private static final String TAG = TimeUtils.class.getSimpleName();
    private Thread mThread;
    private Runnable mRunnable;
    private volatile boolean isCancel = false;
    private String msg;
    private boolean isDelay;
    private String name;

    public TimeThreadUtil setName(String name) {
        this.name = name;
        return this;
    }

    public void startTimer(final long delay, final long period, Runnable runnable) {
        msg = name +new Random().nextInt();
        // The interrupt from this call is what ends an earlier thread, because isCancel is set
        // back to false a few lines below.
        cancelTimer();
        if (delay != 0) {
            isDelay = true;
        }
        isCancel = false;
        mRunnable = runnable;
        mThread = new Thread( new Runnable() {
            private void callRunnable() {
                if (!isCancel && !Thread.currentThread().isInterrupted() && mRunnable!=null) {
                    mRunnable.run();
                }
            }

            @Override
            public void run() {
                while (!isCancel && !Thread.currentThread().isInterrupted()) {
                    if (isDelay) {
                        isDelay = false;//只在首次循环时延时
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                        MLog.d("内置线程的倒计时延迟结束");
                    }
                    // An interrupt during sleep skips that run and ends the loop.
                    try {
                        Thread.sleep(period);
                        callRunnable();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
        // The thread is named only when setName was called before startTimer.
        if (name != null) {
            mThread.setName(name);
        }
        mThread.start();
    }

    public void cancelTimer() {
        isCancel = true;
        if (mThread != null) {
            mThread.interrupt();
        }
    }

}
