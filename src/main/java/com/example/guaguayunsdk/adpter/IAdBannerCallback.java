/*
 * Callback for a tapped ad, receiving that ad's info.
 */
package com.example.guaguayunsdk.adpter;

import com.almenia.data.bean.resp.AdInfo;

public interface IAdBannerCallback {
    /** 广告图片点击 */
    void adClick(AdInfo adInfo);
}
