/*
 * Two int codes that tag install-permission request and result callbacks.
 */
package com.almenia.data.cfg;

public class UpdateCfg {
    /**
     * 请求安装未知应用的请求码
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 999;

    /**
     * 系统未知应用安装权限操作结束后的回调获取的值
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 996;
}
