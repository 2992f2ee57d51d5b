/*
 * Callbacks for actions on one device: edit also receives the item's position, while interYun,
 * restart and buy receive only the device.
 */
package com.example.guaguayunsdk.dialog;

import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public interface IDeviceDetialCallback {
    public void edit(GuaGuaUserMobileDevice itemBean, int position);

    public void interYun(GuaGuaUserMobileDevice itemBean);

    public void restart(GuaGuaUserMobileDevice itemBean);

    public void buy(GuaGuaUserMobileDevice itemBean);
}
