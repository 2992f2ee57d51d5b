/*
 * Measures network round-trip time by running the shell ping command and parsing its summary line.
 * startPing repeats a short ping every 5000 ms on a timer and stores the average in mPing, which
 * getPing reads. The three-argument ping runs a single query and returns the minimum, average or
 * maximum delay. Host strings are checked against a character allow-list before they are put into
 * a command.
 */
package com.evtedex.commcon.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.ShellUtils;
import com.evtedex.utils.log.MLog;
import com.evtedex.utils.time.TimingTaskUtil;

/*
 * @Description:ping相关工具
 */
public class PingManager {
    private static volatile PingManager manager;
    /**
     * Host used by the periodic ping; set by startPing.
     */
    private String mPingUrl;
    /**
     * Last parsed average delay in milliseconds; 0 until the first parse succeeds, and unchanged
     * when a later parse fails.
     */
    private float mPing;
    private TimingTaskUtil mTimingTaskUtil;

    public static PingManager getInstance() {
        if (manager == null) {
            synchronized (PingManager.class) {
                if (manager == null) {
                    manager = new PingManager();
                }
            }
        }
        return manager;
    }

    /**
     * Stops any running timer first, so repeated calls never leave two timers pinging in parallel.
     */
    public void  startPing(String pingUrl){
        stopPing();
        this.mPingUrl = pingUrl;
        mTimingTaskUtil = new TimingTaskUtil();
        mTimingTaskUtil.startTimingTask(5000, mTimingCallback);
    }

    /**
     * Clears the reference after ending the task so a second call does nothing.
     */
    private void stopPing(){
        if (mTimingTaskUtil != null){
            mTimingTaskUtil.endTimingTask();
            mTimingTaskUtil = null;
        }
    }

    /**
     * Runs on the timer's thread; the log line shows which thread did the work and the resulting
     * value.
     */
    private TimingTaskUtil.TimingCallback mTimingCallback = new TimingTaskUtil.TimingCallback() {

        @Override
        public void intervalAction() {
            ping();
            MLog.d("线程 ="+Thread.currentThread().getName()+"   ping="+mPing);
        }
    };

    // 主机名只允许字母、数字及 . : - ，避免拼接进 shell 命令时被注入
    private static boolean isSafeHost(String host){
        return host != null && host.matches("[A-Za-z0-9.:\\-]+");
    }

    /**
     * Parses the summary line, e.g. "rtt min/avg/max/mdev = 1.0/2.0/3.0/0.5 ms". Text after the
     * last '=' is " 1.0/2.0/3.0/0.5 ms", after the first '/' it is "2.0/3.0/0.5 ms", and up to the
     * next '/' it is "2.0", the average. Missing output or a missing '/' throws, which is caught.
     */
    public void ping(){
        try {
            if (!isSafeHost(mPingUrl)) {
                return;
            }
            String cmd = "ping -c 2 -i 0.5 -s 64 -f  " + mPingUrl;
            String str = ShellUtils.execCmd(cmd, false).successMsg;
            int index = str.lastIndexOf("=") + 1;
            str = str.substring(index, str.length());
            index = str.indexOf("/") + 1;
            str = str.substring(index, str.length());
            index = str.indexOf("/");
            str = str.substring(0, index);
            mPing = Float.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行ping命令，以获取延时
     * @param ip 要ping的地址
     * @param count ping的次数
     * @param index 要获取的具体值，0：最小延时，1：平均延时，2：最大延时
     * @return -1表示没有结果，-2表示发生异常
     */
    public float ping(String ip,int count,int index){
        try {
            if (!isSafeHost(ip)) {
                return -1F;
            }
            StringBuffer sb = new StringBuffer();
            // The -w 3 deadline caps the run at three seconds whatever count is.
            sb.append("ping -c").append(count).append(" -i 0.2 -s 64 -f -w 3 ").append(ip);
            String rttStr = ShellUtils.execCmd(sb.toString(), false).successMsg;
            MLog.eTag("RtcAgent ping: "+sb+"  rttStr:"+rttStr);
            int start = rttStr.lastIndexOf("=");
            if (start == -1) {
                return -1F;
            }
            start = start + 1;
            // Dropping the last three characters removes the trailing " ms". With "
            // 1.0/2.0/3.0/0.5 ms" the split gives " 1.0", "2.0", "3.0", "0.5", and index 1 returns
            // 2.0. An index past the end returns 0, a negative index throws and returns -2.
            int end = rttStr.length() - 3;
            String result = rttStr.substring(start, end);
            String[] rttStrs = result.split("/");
            if (rttStrs.length > index) {
                return Float.valueOf(rttStrs[index]);
            }
            return 0F;
        } catch (Exception e) {
            e.printStackTrace();
            return -2F;
        }
    }


    /***
     * 通过ping命令获取运营商信息
     * @return
     */
    public String pingCheckIsp(){
        // Pings a fixed probe host and maps the output to one of three carrier labels, according
        // to which of two fixed addresses appears. Any other non-empty output gives the third
        // label. Empty output or an exception returns null.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("ping -c 3").append(" -i 0.2").append(" isp-probe.example");
            String rttStr = ShellUtils.execCmd(sb.toString(), false).successMsg;
            MLog.eTag("RtcAgent ping: "+sb+"  rttStr:"+rttStr);
            if (!TextUtils.isEmpty(rttStr)){
                if (rttStr.contains("33.33.33.33")){
                    return "中国联通";
                }else if (rttStr.contains("11.11.11.11")){
                    return "中国移动";
                }else {
                    return "中国电信";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public float getPing() {
        return mPing;
    }

    /**
     * Only ends the timer; the last mPing value remains readable through getPing.
     */
    public void onDestory(){
        stopPing();
    }

    public interface PingCallback{
        void onCall(String info);
    }
}
