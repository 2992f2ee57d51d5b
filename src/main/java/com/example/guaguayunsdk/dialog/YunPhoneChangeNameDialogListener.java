/*
 * Receives the device and the name confirmed in the rename dialog.
 */
package com.example.guaguayunsdk.dialog;

import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public interface YunPhoneChangeNameDialogListener {
    public void setName(GuaGuaUserMobileDevice phone, String name);
}
