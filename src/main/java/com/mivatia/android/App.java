/*
 * Application subclass whose onCreate sets up logging, toasts, language, the common request
 * parameters, the user manager, adverts, data collection and the PreManager. It then resolves the
 * domain asynchronously and loads the start-up configuration when that step ends, whether it
 * succeeded or not.
 */
package com.mivatia.android;

import com.almenia.data.bean.base.ReqCfg;
import com.almenia.data.model.LanguageManager;
import com.almenia.data.model.UserManager;
import com.evtedex.api.GuaguaDomainModel;
import com.evtedex.commcon.manager.AdManager;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.utils.DeviceImeiUtil;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.manager.PreManager;
import com.hjq.toast.Toaster;
import com.lib.base.application.BaseApplication;

/**
 * 应用入口：初始化各管理类（吐司、请求公共参数、用户、广告、数据采集、预制配置、日志、语言、域名）
 */
public class App extends BaseApplication {

    @Override
    public void onCreate() {
        // Runs first so BaseApplication.context() is set before any manager initialises.
        super.onCreate();
        MLog.init(BuildConfig.DEBUG);
        Toaster.init(this);
        LanguageManager.getInstance().init(this, false);
        // The common request parameters use the build's version code, version name and application
        // ID, plus the device IMEI.
        ReqCfg.init(ReqCfg.DEFAULT_CHANNEL, BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, BuildConfig.APPLICATION_ID, DeviceImeiUtil.getImei(), false);
        UserManager.getInstance().init(this);
        AdManager.getInstance().init();
        AppDataColletManager.getInstance().init();
        // init prepares PreManager, but load runs only after the domain step below.
        PreManager.getInstance().init();
        // 域名确定后（或保持默认域名）再拉取系统初始化配置
        new GuaguaDomainModel().start(new GuaguaDomainModel.DomainModelCallBack() {
            @Override
            public void success() {
                PreManager.getInstance().load();
            }

            @Override
            public void failure() {
                PreManager.getInstance().load();
            }
        });
    }
}
