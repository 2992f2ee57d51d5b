/*
 * Groups the app's EventBus message types with register helpers that tolerate repeated calls.
 * EventBus delivers an event by the class of the posted object. The empty classes are therefore
 * pure signals, and the others carry one small payload set through their constructor. Both helpers
 * always use EventBus.getDefault(), so posters must post to that same default bus for subscribers
 * registered here to receive anything.
 */
package com.almenia.data.bean;

import com.almenia.data.bean.resp.AuthorizationListBean;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 事件集合
 */
public class Event {
    /**
     * 注册订阅者，已注册时忽略
     */
    public static void register(Object subscriber) {
        // EventBus throws if the same subscriber is registered twice, so this check lets callers
        // invoke register more than once without failing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 取消注册，未注册时忽略
     */
    public static void unregister(Object subscriber) {
        // Checking first means unregister can run from teardown code even when register was never
        // reached for this subscriber.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 刷新租赁云手机列表
     */
    public static class RefreshMainDevice {
    }

    /**
     * 刷新瓜瓜群控设备列表
     */
    public static class RefreshGuaGuaDevice {
    }

    /**
     * 退出登录
     */
    public static class LoginOutEvent {
    }

    /**
     * 云手机页请求重连
     */
    public static class ReconnectEvent {
    }

    /**
     * 服务端回推（5027/5030）后页面内重连
     */
    public static class SoketReconnetEvent {
    }

    /**
     * 系统初始化配置加载完成
     */
    public static class GuaguaSysInitLoaded {
    }

    /**
     * 授权码信息变更
     */
    public static class toRefreshAcItem {
        /**
         * Stored by reference, not copied, so subscribers get the very AuthorizationListBean
         * object the poster passed, including null if that was passed.
         */
        public AuthorizationListBean authorizationInfo;

        public toRefreshAcItem(AuthorizationListBean authorizationInfo) {
            this.authorizationInfo = authorizationInfo;
        }
    }

    /**
     * 首页当前设备机型变化
     */
    public static class GuaguaHomeDeviceChange {
        public long modelId;

        public GuaguaHomeDeviceChange(long modelId) {
            this.modelId = modelId;
        }
    }

    /**
     * 被踢下线/断开：1 服务端互踢(5010)，2 ICE 断开
     */
    public static class TrukOUtEvent {
        public int mtype;

        public TrukOUtEvent(int mtype) {
            this.mtype = mtype;
        }
    }

    /**
     * 扫码：0 打开摄像头，1 关闭
     */
    public static class ScanEvent {
        public int mtype;

        public ScanEvent(int mtype) {
            this.mtype = mtype;
        }
    }

    /**
     * 首页模式：0 租赁，1 预购
     */
    public static class ShowMode {
        public int model;

        public ShowMode(int model) {
            this.model = model;
        }
    }

    /**
     * 横竖屏变化（5003）
     */
    public static class ScrieeOrienTation {
        public int orientation;
        public int width;
        public int Hight;

        /**
         * The height argument ends up in the field Hight, so subscribers must read Hight to get
         * it.
         */
        public ScrieeOrienTation(int orientation, int width, int height) {
            this.orientation = orientation;
            this.width = width;
            this.Hight = height;
        }
    }

    /**
     * 云机页修复退出，设备进入重启中
     */
    public static class DeviceFixRestart {
        public long deviceId;

        public DeviceFixRestart(long deviceId) {
            this.deviceId = deviceId;
        }
    }

    /**
     * 设备本地状态（如重启中）到期
     */
    public static class GuaguaLocalDeviceStateExpired {
        public long deviceId;

        public GuaguaLocalDeviceStateExpired(long deviceId) {
            this.deviceId = deviceId;
        }
    }
}
