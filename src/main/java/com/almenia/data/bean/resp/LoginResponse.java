/*
 * Result type of HttpManager.toLogin and toForget; UserData holds the returned user.
 */
package com.almenia.data.bean.resp;

/**
 * 登录返回
 */
public class LoginResponse {
    public UserInfo UserData;
}
