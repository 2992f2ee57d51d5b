/*
 * Declares the callbacks of the remote cloud phone session screen and the operations its presenter
 * offers. The view exposes its Context and video renderer to the presenter. It receives the remote
 * MediaStream together with its EglBase through addView, plus calls for rotation, network delay,
 * the keyboard, mute state, timeouts and closing.
 */
package com.example.guaguayunsdk.ui.yunphone;

import android.content.Context;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.cmd.CmdTochpointInfo;

import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.SurfaceViewRenderer;

/**
 * 云机远程会话（WebRTC 画面、触控、指令）的 MVP 契约
 */
public interface YunPhoneContract {
    interface View extends IBaseView {
        void showLoading();

        void showSwitching();

        void showChangeling();

        void releaseVideoView();

        void showFunction(boolean isShow);

        void rotateScreen(int type, int surRealWeight, int surRealHigh);

        void shwoNetWork(int delay);

        void showFbluency(int type);

        void showPhoneKeyboard(boolean flag);

        void addView(MediaStream mediaStream, EglBase eglBase);

        void setAudioEnabled(boolean enabled);

        void setMuteStatus(boolean muted);

        Context getContext();

        SurfaceViewRenderer getVideoView();

        /** easyclose=true 时发 ReconnectEvent 由列表页重连 */
        void CloseActivity(boolean easyclose, int type);

        /** 空闲超时 */
        void timeout();

        /** 连接超时/网络异常 */
        void showConnectError();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Takes the session token, the device ID, and a local IP and port given as strings.
         */
        public abstract void initData(String token, long mobileDeviceId, String localIp, String port);

        /**
         * Most presenter methods have no access modifier, so only classes in this package can call
         * them.
         */
        abstract void restartIdleTimer();

        /** 展开/收起操作栏 */
        abstract void showFunction();

        abstract void sendCmd(int status);

        abstract void sendCamare(byte[] bytes);

        abstract void sendFCmd(int status, int value);

        abstract void toSenTouchEvent(int status, int index, List<CmdTochpointInfo> details);

        abstract void setInputText(String txt);

        abstract void toClickMute();

        /**
         * These are presenter methods, not Android lifecycle callbacks, so the view must call them
         * from its own lifecycle.
         */
        abstract void onStart();

        abstract void onStop();

        abstract void reconnect();
    }
}
