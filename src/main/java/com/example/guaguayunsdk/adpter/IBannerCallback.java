/*
 * Device page actions reported from banner page clicks; edit and moreClick also receive the page
 * position.
 */
package com.example.guaguayunsdk.adpter;

import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public interface IBannerCallback {
    void interYun(GuaGuaUserMobileDevice GuaGuaUserMobileDevice);
    void edit(GuaGuaUserMobileDevice GuaGuaUserMobileDevice, int position);
    void moreClick(GuaGuaUserMobileDevice GuaGuaUserMobileDevice, int position);
}
