/*
 * The constructor copies UserID and AccessToken from UserManager once, so an instance built before
 * login or a token change keeps the old values; DeviceOrderID and ModelID stay 0 unless set.
 */
package com.almenia.data.bean.soket;

import com.almenia.data.bean.base.BaseUserReqInfo;
import com.almenia.data.model.UserManager;

/**
 * 打开 H5 页面时附带的公共参数（mapJsonForWeb 拼到链接上），带当前用户的 UserID、AccessToken
 */
public class WebViewReqInfo extends BaseUserReqInfo {
    public long DeviceOrderID;
    public long ModelID;

    public WebViewReqInfo() {
        UserID = UserManager.getInstance().getUserId();
        AccessToken = UserManager.getInstance().getAccessToken();
    }
}
