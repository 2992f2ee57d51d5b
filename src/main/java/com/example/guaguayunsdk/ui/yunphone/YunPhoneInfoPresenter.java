/*
 * Runs a cloud-phone viewing session. It connects to a WebRTC signalling server through the
 * WebRtcManager singleton, and once the server accepts (the 5001 path) it wires up video, audio
 * and the command channels for the view. A connection generation counter makes callbacks from
 * replaced connections return early. One main-thread Handler carries the 30 s connect timeout, the
 * 3-minute idle timeout, a 2-minute ping and a once-per-second round-trip sampler whose averages
 * can open a line-switch dialog. initData must run first because reconnect reuses the token,
 * device id, address and port it stores; unsubscribe tears everything down and nulls the Handler.
 */
package com.example.guaguayunsdk.ui.yunphone;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.base.webrtc.PeerConnectionManager;
import com.base.webrtc.WebRtcDataCallBack;
import com.base.webrtc.WebRtcManager;
import com.base.webrtc.WebSocketCallBack;
import com.base.webrtc.WebSocketManager;
import com.blankj.utilcode.util.ToastUtils;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.utils.SharedPreUtil;
import com.evtedex.utils.StringUtil;
import com.evtedex.utils.Util;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.dialog.DelayChooseLineDialog;
import com.example.guaguayunsdk.dialog.IchooseLineCallback;
import com.example.guaguayunsdk.manager.PreManager;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.cmd.ChuKongReq;
import com.almenia.data.bean.cmd.CmdTochpointInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;

public class YunPhoneInfoPresenter extends YunPhoneContract.Presenter {
    private static final String LOG_TAG = "连接排查";
 //控制 操作栏 全屏/ 半屏
    private boolean isShowFunction=false;
    /**
     * Created on the first high-delay prompt and reused afterwards, so at most one instance exists
     * per presenter.
     */
    private DelayChooseLineDialog delayChooseLineDialog;

    /**
     * Milliseconds sendFCmd waits before running changeLineRunnable as the fallback reconnect.
     */
    private static final long CHANGE_LINE_RETRY_DELAY = 800;

    // 空闲超时：3分钟无操作 → 通知界面超时
    private static final long IDLE_TIMEOUT_MILLIS = 180 * 1000L;
    // 连接超时：30秒内未连接成功 → 弹网络异常提示
    private static final long CONNECT_TIMEOUT_MILLIS = 30 * 1000L;

    /**
     * Removing any pending copy first means a second call, such as initData followed by reconnect,
     * restarts the 30 s window instead of queuing two timeouts.
     */
    private void startConnectTimeout() {
        mhandle.removeCallbacks(connectTimeoutRunnable);
        mhandle.postDelayed(connectTimeoutRunnable, CONNECT_TIMEOUT_MILLIS);
    }

    private void stopConnectTimeout() {
        mhandle.removeCallbacks(connectTimeoutRunnable);
    }

    @Override
    void restartIdleTimer() {
        mhandle.removeCallbacks(idleTimeoutRunnable);
        mhandle.postDelayed(idleTimeoutRunnable, IDLE_TIMEOUT_MILLIS);
    }

    private void clearIdleTimer() {
        mhandle.removeCallbacks(idleTimeoutRunnable);
    }

    /**
     * Held as one instance because removeCallbacks matches by identity; a fresh lambda per post
     * could never be cancelled.
     */
    private final Runnable changeLineRunnable = this::reconnect;
    /**
     * Set while a reconnect is pending so overlapping triggers return early; cleared on success,
     * onError, connect timeout and unsubscribe.
     */
    private boolean isReconnecting = false;
    // 连接世代号：每次 new connect 自增。旧连接的 onSuccess/onError 异步回调
    // 晚到时 generation 已过期，直接作废，避免页面销毁后仍走 connectSuccess
    private long connectionGeneration = 0L;

    @Override
    public void initData(String token, long mobileDeviceId, String mLocalIp, String port) {
        mToken = token;
        mMobileDeviceId = mobileDeviceId;
        this.mLocalIp = mLocalIp;
        this.mWebRtcPort = port;
        MLog.e(LOG_TAG,"Presenter.initData 开始连接 userid="+mobileDeviceId+" ip="+mLocalIp+" port="+port);
        // Example: initData takes generation 1; if reconnect runs before its callback arrives, the
        // counter becomes 2 and the late callback for 1 is ignored.
        final long generation = ++connectionGeneration;
        WebRtcManager.getInstance().connect(
                PreManager.getInstance().getWssOrws(port,mLocalIp),
                PreManager.getInstance().getWebRtcDomain(), token, mobileDeviceId, 750, 1334,
                new WebSocketCallBack() {
                    @Override
                    public void onSuccess() {
                        if (generation != connectionGeneration) {
                            return; // 过期连接，作废
                        }
                        MLog.e(LOG_TAG,"5001 认证通过，进入 connectSuccess（initData 路径）");
                        // Stopping the timer before connectSuccess keeps the network-error dialog
                        // from appearing after a successful connection.
                        stopConnectTimeout();
                        connectSuccess();
                        // 启动120s心跳定时器
                        mhandle.sendEmptyMessageDelayed(1, 120 * 1000L);
                    }

                    @Override
                    public void onError(String error) {
                        if (generation != connectionGeneration) {
                            return; // 过期连接，作废
                        }
                        // 此处只记录，不弹重连窗，以 30s 连接超时为准
                        MLog.e(LOG_TAG,"initData 连接失败回调 onError: "+error+"（不弹窗，交给 30s 超时）");
                    }
                });
        // 首连接排查：设 30s 超时，到期仍未收到 5001 认证成功 → connectTimeoutRunnable
        startConnectTimeout();
    }

    /**
     * Port, address, token and device id are stored by initData and read again by reconnect.
     */
    private String mWebRtcPort;
    private String mLocalIp;
    /**
     * Created lazily in connectSuccess, passed to the view with each stream, and released and
     * nulled in reconnect and unsubscribe so the next success creates a fresh one.
     */
    private EglBase mRootEglBase;
    private String mToken;
    private long mMobileDeviceId;
    /**
     * Both managers are fetched from WebRtcManager in connectSuccess; they stay null before that
     * and after reconnect releases them, which is why the send methods check for null.
     */
    private PeerConnectionManager peerConnectionManager;
    private WebSocketManager webSocketManager;

    private static final int TIPS_AVERAGE_COUNT = 10;//多少次取一次平均值 这 10 次网络质量数据取平均
    private static final int REQUIRED_HIGH_DELAY_STREAK = 3;//连续3次平均延迟>80时弹切换线路弹窗
    /**
     * Round-trip samples and their count grow together and are both cleared after each average and
     * on reconnect.
     */
    private ArrayList<Integer> mTipsHistory = new ArrayList<>();
    private int mTipsCount=0;
    /**
     * Number of consecutive 10-sample windows whose average exceeded 80.
     */
    private int highDelayStreak = 0;
    public YunPhoneInfoPresenter() {
    }

    //收到被踢下线/断开事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOut(Event.TrukOUtEvent event) {
        MLog.e(LOG_TAG,"收到 TrukOUtEvent mtype="+event.mtype+"（1=服务端互踢 5010，2=ICE 断开）→ CloseActivity");
        AppDataColletManager.getInstance().toAppDataCollect("tickouterror", "");
        mView.CloseActivity(false,event.mtype);
    }
    //网络重连事件：服务端回推后页面内重连
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketReconnect(Event.SoketReconnetEvent event) {
        MLog.e(LOG_TAG,"收到 SoketReconnetEvent（5027/5030 服务端回推）→ showSwitching + reconnect");
        if (mhandle != null) {
            mhandle.removeCallbacks(changeLineRunnable);
        }
        if (mView != null) {
            mView.showSwitching();
        }
        reconnect();
    }

    /**
     * 监听横竖屏
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOrientation(Event.ScrieeOrienTation event) {
        if (event!=null){
            Log.d("mHandle","onMessage:"+event.orientation+"  "+event.width+"  "+event.Hight);
            mView.rotateScreen(event.orientation,event.width,event.Hight);
        }
    }

    /**
     * 超时处理：空闲3分钟，通知界面超时
     */
    private final Runnable idleTimeoutRunnable = () -> {
        if (mView!=null){
            mView.timeout();
        }
    };

    /**
     * 连接超时：30秒仍未收到 5001 认证成功，弹网络异常提示
     */
    private final Runnable connectTimeoutRunnable = () -> {
        MLog.e(LOG_TAG,"连接超时(30s)：仍未连接成功，弹网络异常弹窗");
        isReconnecting = false;
        if (mView!=null){
            mView.showConnectError();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mhandle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                WebRtcManager.getInstance().Ping();
                MLog.e("mHandle","Ping");
                // Each ping schedules the next, giving one ping every 120 s until reconnect or
                // unsubscribe removes message 1.
                mhandle.sendEmptyMessageDelayed(1,2*60*1000);
            }else if (msg.what==2){

                // Until the peer exists, the sampler only polls again every second and records
                // nothing.
                if (peerConnectionManager == null || peerConnectionManager.getmPeer() == null) {
                    mhandle.sendEmptyMessageDelayed(2, 1000);
                } else {
                    int result = peerConnectionManager.getmPeer().getRoundTripTimeMs();
                    // Readings above 6000 ms are shown and averaged as 0, so they count as low
                    // delay.
                    if (result > 6 * 1000) {
                        result = 0;
                    }
                    mView.shwoNetWork(result);

                    mTipsHistory.add(result);
                    mTipsCount++;

                    // Example: ten samples summing to 950 give an average of 95 > 80, raising the
                    // streak to 1. Three such windows in a row (about 30 s) open the dialog and
                    // reset the streak. Any window averaging 80 or less resets it to 0.
                    if (mTipsCount >= TIPS_AVERAGE_COUNT) {
                        int allDelay = 0;
                        for (int d : mTipsHistory) {
                            allDelay += d;
                        }
                        // Casting to double keeps the fraction; the size is 10 here because the
                        // list and the counter grow together.
                        double avg = allDelay / (double) mTipsHistory.size();
                        MLog.e("AVG_TIPS", "过去 " + mTipsHistory.size() + " 次延迟平均值: " + avg);


                        if (avg > 80) {
                            highDelayStreak++;
                            if (highDelayStreak >= REQUIRED_HIGH_DELAY_STREAK) {
                                showChangeLineDialog();
                                highDelayStreak = 0;
                            }
                        } else {
                            highDelayStreak = 0;
                        }

                        mTipsCount = 0;
                        mTipsHistory.clear();
                    }
                    mhandle.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };



    /**
     * Formats the current date as yyyy-MM-dd so it can be compared with the stored last_check_date
     * string.
     */
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    private void showChangeLineDialog() {
       // The dialog shows only when the stored date is not today; if getString returns null,
       // equals is false and the dialog shows.
       String currentDate =  SharedPreUtil.getString(mView.getContext(),"last_check_date");
       if(!getTodayDate().equals(currentDate)){
           if(delayChooseLineDialog==null){
               // A chosen line goes out as command 5030 through sendFCmd, which also schedules the
               // fallback reconnect.
               delayChooseLineDialog = new DelayChooseLineDialog(mView.getContext(), new IchooseLineCallback() {
                   @Override
                   public void chooseLine(int line) {
                       sendFCmd(5030,line);
                   }
               });
               delayChooseLineDialog.show();
           }else {
               if(!delayChooseLineDialog.isShowing()){
                   delayChooseLineDialog.show();
               }
           }
       }
    }

    /**
     *控制 操作栏 全屏/ 半屏
     */
    @Override
    void showFunction(){
        // Each call flips the stored state, so two calls bring the bar back to where it started.
        isShowFunction=!isShowFunction;

        mView.showFunction(isShowFunction);
    }


    @Override
    void sendCmd(int mStatus) {
        if (webSocketManager != null) {
            String clipboardText = "";
            if (mStatus == 5008) {
                clipboardText = Util.getClipboardContent(mView.getContext());
            }
            webSocketManager.sendCmd(mStatus, clipboardText, 1);
        } else {
            MLog.e(LOG_TAG,"sendCmd 丢弃 type="+mStatus+"：webSocketManager 为空（连接未建立或已被重连释放）");
        }
    }

    @Override
    void sendCamare(byte[] mByte) {
        if (webSocketManager != null) {
            webSocketManager.sendCamare(mByte);
        }
    }

    @Override
    void sendFCmd(int mStatus,int line){
        if (webSocketManager != null) {
            webSocketManager.sendCmd(mStatus, "", line);
        }
        // 切线路(5030)后延迟兜底重连一次；若先收到服务端回推的重连事件则取消此兜底
        if (mStatus == 5030 && mhandle != null) {
            mhandle.removeCallbacks(changeLineRunnable);
            mhandle.postDelayed(changeLineRunnable, CHANGE_LINE_RETRY_DELAY);
        }
    }

    @Override
    void toSenTouchEvent(int status, int index, List<CmdTochpointInfo> details) {
        //重置空闲超时
        restartIdleTimer();
        ChuKongReq req=new ChuKongReq();
        req.type=5002;
        req.TapPoints=details;
        req.TapStatus=status;
        String sendJson= JSON.toJSONString(req);
        if (peerConnectionManager!=null){
            MLog.e("sendonTouch",sendJson);
            peerConnectionManager.sendMsg(sendJson);
        }
    }


    @Override
    void setInputText(String txt){
        ToastUtils.showShort("send->"+txt);
        if (webSocketManager!=null){
            if (!StringUtil.isBlank(txt) && (txt.length()>=2 || txt.matches("[\\u4E00-\\u9FFF]"))){//汉字 5020 发送ime 输入文字
                if (txt.equals("Backspace") || txt.equals("Enter")){
                    webSocketManager.sendCmd(5019, txt);
                }else {
                    webSocketManager.sendCmd(5020, txt);
                }
            }else{ //5019 发送按键：退格键，回车键，单个字符等
                webSocketManager.sendCmd(5019, txt);
            }
        }

    }

    /** 切换静音状态，按用户保存 */
    @Override
    void toClickMute() {
        if (mView == null) {
            return;
        }
        // The mute flag is saved per cloud phone, so each device keeps its own setting. It
        // defaults to unmuted.
        boolean mute = !SharedPreUtil.getBoolean(mView.getContext(), "sp_device_mute" + mMobileDeviceId, false);
        SharedPreUtil.put(mView.getContext(), "sp_device_mute" + mMobileDeviceId, mute);
        mView.setMuteStatus(mute);
        mView.setAudioEnabled(!mute);
    }

    /** 按已保存的静音状态恢复音频和图标（未保存过则不静音） */
    private void restoreMuteStatus() {
        if (mView == null) {
            return;
        }
        boolean mute = SharedPreUtil.getBoolean(mView.getContext(), "sp_device_mute" + mMobileDeviceId, false);
        mView.setAudioEnabled(!mute);
        mView.setMuteStatus(mute);
    }

    /** 回到前台：恢复静音状态 */
    @Override
    void onStart() {
        restoreMuteStatus();
    }

    /** 切到后台：暂停音频 */
    @Override
    void onStop() {
        if (mView != null) {
            mView.setAudioEnabled(false);
        }
    }

    @Override
    void reconnect() {
        if (mView == null || mToken == null || isReconnecting) {
            MLog.e(LOG_TAG,"reconnect 跳过：mView="+(mView!=null)+" mToken="+(mToken!=null)+" isReconnecting="+isReconnecting);
            return;
        }
        isReconnecting = true;
        MLog.e(LOG_TAG,"reconnect 开始页面内重连");

        // 清除 Handler 消息和切线路重连回调
        if (mhandle != null) {
            mhandle.removeMessages(1);
            mhandle.removeMessages(2);
            mhandle.removeCallbacks(changeLineRunnable);
        }

        // 释放旧的 VideoView
        mView.releaseVideoView();

        // 释放旧的 PeerConnection 和 WebSocket
        if (peerConnectionManager != null) {
            peerConnectionManager.closeConect();
            peerConnectionManager = null;
        }
        if (webSocketManager != null) {
            webSocketManager.closeWebClien();
            webSocketManager = null;
        }

        // 销毁旧的 WebRtcManager 连接
        WebRtcManager.getInstance().onDestory();

        if (mRootEglBase != null) {
            mRootEglBase.release();
            mRootEglBase = null;
        }

        // 清除网络质量历史数据
        mTipsHistory.clear();
        mTipsCount = 0;
        highDelayStreak = 0;

        // 重新连接
        final long generation = ++connectionGeneration;
        WebRtcManager.getInstance().connect(
                PreManager.getInstance().getWssOrws(mWebRtcPort, mLocalIp),
                PreManager.getInstance().getWebRtcDomain(), mToken, mMobileDeviceId, 750, 1334,
                new WebSocketCallBack() {
                    @Override
                    public void onSuccess() {
                        if (generation != connectionGeneration) {
                            return; // 过期连接，作废
                        }
                        MLog.e(LOG_TAG,"5001 认证通过，进入 connectSuccess（reconnect 路径）");
                        isReconnecting = false;
                        stopConnectTimeout();
                        connectSuccess();
                        // 重新启动120s心跳定时器
                        mhandle.sendEmptyMessageDelayed(1, 120 * 1000L);
                    }

                    @Override
                    public void onError(String error) {
                        if (generation != connectionGeneration) {
                            return; // 过期连接，作废
                        }
                        // 只记录不弹窗，交给 30s 连接超时
                        MLog.e(LOG_TAG,"reconnect 连接失败回调 onError: "+error+"（不弹窗，交给 30s 超时）");
                        // Clearing the flag allows another reconnect. The 30 s timeout keeps
                        // running and still shows the error dialog.
                        isReconnecting = false;
                    }
                });
        // 重连计时：30s 内未收到 5001 认证成功 → 弹'网络异常'弹窗
        startConnectTimeout();
    }


    @Override
    public void subscribe() {
        super.subscribe();
        //注册EventBus
        EventBus.getDefault().register(this);
    }



    @Override
    public void unsubscribe() {
        MLog.e(LOG_TAG,"unsubscribe 页面销毁，断开全部连接");
        // 作废所有挂起的旧连接回调，避免页面销毁后仍走 connectSuccess
        connectionGeneration++;
        isReconnecting = false;

        super.unsubscribe();
        WebRtcManager.getInstance().onDestory();
        if (mhandle!=null){
            mhandle.removeMessages(1);
            mhandle.removeMessages(2);
        }
        if (webSocketManager!=null){
            webSocketManager.closeWebClien();
        }
        if (peerConnectionManager!=null){
            peerConnectionManager.closeConect();
        }
        if (mRootEglBase != null) {
            mRootEglBase.release();
            mRootEglBase = null;
        }
        //解绑定
        EventBus.getDefault().unregister(this);
        // After this, mhandle is null. The null checks in reconnect, sendFCmd and the reconnect
        // event handler depend on it, while restartIdleTimer, start/stopConnectTimeout and
        // connectSuccess do not check it.
        mhandle=null;
    }

    /**
     * 连接成功：初始化 Peer 连接和回调
     */
    private void connectSuccess(){
        // The EGL context must exist before initContext receives it, and the managers are read
        // only after initContext.
        if (mRootEglBase==null){
            mRootEglBase = EglBase.create();
        }
        MLog.e(LOG_TAG,"connectSuccess 5001 认证通过，初始化 Peer/回调");
        WebRtcManager.getInstance().initContext(mView.getContext(),mRootEglBase);
        peerConnectionManager =  WebRtcManager.getInstance().getPeerConnectionManager();
        webSocketManager = WebRtcManager.getInstance().getWebSocketManager();
        peerConnectionManager.setWebRtcDataCallBack(new WebRtcDataCallBack() {
            @Override
            public void onAddStream(MediaStream stream) {
                MLog.e("计算","addstram");
                MLog.e(LOG_TAG,"WebRtcDataCallBack.onAddStream 通知 Activity 挂载视频流");
                mView.addView(stream,mRootEglBase);
                restoreMuteStatus();
            }
        });
        // Shows the websocket's quality value, then starts the idle timer and the delay sampler
        // immediately with delay 0.
        mView.showFbluency(webSocketManager.getQuality());
        restoreMuteStatus();
        restartIdleTimer();
        mhandle.sendEmptyMessageDelayed(2,0);
        mView.showPhoneKeyboard(false);
    }

}
