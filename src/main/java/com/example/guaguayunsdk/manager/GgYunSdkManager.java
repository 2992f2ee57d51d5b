/*
 * Lazily created singleton entry point whose one action opens the home activity, passing the given
 * context and a fixed token string to GgYunHomeActivity.toGgYunHomeActivity.
 */
package com.example.guaguayunsdk.manager;

import android.content.Context;

import com.example.guaguayunsdk.ui.home.GgYunHomeActivity;

public class GgYunSdkManager {
    /**
     * volatile lets the double-checked locking below publish a fully built instance.
     */
    private static volatile GgYunSdkManager manager;

    public static GgYunSdkManager getInstance() {
        if (manager == null) {
            synchronized (GgYunSdkManager.class) {
                if (manager == null) {
                    manager = new GgYunSdkManager();
                }
            }
        }
        return manager;
    }

    /**
     * 进入子模块
     */
    public void InterGgyunHome(Context activity) {
        GgYunHomeActivity.toGgYunHomeActivity(activity, "token");
    }


}
