/*
 * Keeps the application Context in a static field set in onCreate. context() returns null until
 * the Application has been created.
 */
package com.lib.base.application;

import android.app.Application;
import android.content.Context;

/**
 * 基础 Application：保存全局 Context，供 {@link #context()} 使用
 */
public class BaseApplication extends Application {

    private static Context sContext;

    public static Context context() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }
}
