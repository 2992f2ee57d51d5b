/*
 * Keeps the state for code creation: the device from the launch bundle, type 1, count 1 and unit 0
 * (day). Add and create compare the count with ExpireTime, rounded down to whole days or hours
 * depending on the unit. A valid create sends order ID, count, unit, type and user ID. A non-blank
 * code posts two refresh events and opens the code dialog.
 */
package com.example.guaguayunsdk.ui.mine;

import android.os.Bundle;

import com.evtedex.api.api.HttpManager;
import com.evtedex.utils.StringUtil;
import com.evtedex.utils.log.MLog;
import com.mivatia.sdk.R;
import com.hjq.toast.Toaster;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.CreatePhoneAuthorizationCodeResInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class AcManagerPresenter extends AcManagerContract.Presenter {
    /**
     * Stays null when the bundle lacks the device; toAddDay and toCreateCode then return without
     * feedback.
     */
    private GuaGuaUserMobileDevice device;
    private int type = 1;
    private int day = 1;
    private int TimeUnit = 0;  // 选择的时间单位：0 天，1 小时
    private static final int ONE_DAY_SECONDS = 24 * 60 * 60;
    private static final int ONE_HOUR_SECONDS = 60 * 60;

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            device = bundle.getParcelable("GuaGuaUserMobileDevice");
            if (device != null) {
                mView.setInfo(device);
            }
        }
    }

    @Override
    public void setType(int type) {
        this.type = type;
        mView.setType(type);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void toCutDay() {
        // The minus button never takes the count below 1, though typing can still change it.
        if (day > 1) {
            day -= 1;
            mView.setDay(day);
        } else {
            Toaster.show(R.string.ac_error_tip1);
        }
    }

    @Override
    public void toAddDay() {
        // Limit example: ExpireTime 266400 allows 3 whole days or 74 whole hours. With the day
        // unit the count can reach 3, and the next press shows the toast.
        if (device == null) {
            return;
        }
        // 检查选择的时间单位
        if (TimeUnit == 0 && day + 1 > device.ExpireTime / ONE_DAY_SECONDS) { // 天为单位
            // 当在天为单位时，确保授权时间不超过设备的有效时间
            Toaster.show(R.string.res_add_ac_day);
        } else if (TimeUnit == 1 && day + 1 > device.ExpireTime / ONE_HOUR_SECONDS) { // 小时为单位
            // 当在小时为单位时，确保授权时间不超过设备的有效时间
            Toaster.show(R.string.res_add_ac_day);
        } else {
            day += 1;
            mView.setDay(day);
        }
    }

    @Override
    public void toCreateCode(long uID) {
        // Repeats the limit check on the current count, because typed values skip the add button's
        // limit.
        if (device == null) {
            return;
        }
        // 检查选择的时间单位
        if (TimeUnit == 0 && day > device.ExpireTime / ONE_DAY_SECONDS) { // 天为单位
            // 当在天为单位时，确保授权时间不超过设备的有效时间
            Toaster.show(R.string.res_add_ac_day);
        } else if (TimeUnit == 1 && day > device.ExpireTime / ONE_HOUR_SECONDS) { // 小时为单位
            // 当在小时为单位时，确保授权时间不超过设备的有效时间
            Toaster.show(R.string.res_add_ac_day);
        } else {
            MLog.d("生成授权码参数 DeviceOrderID=" + device.DeviceOrderID +
                    " Days=" + day +
                    " TimeUnit=" + TimeUnit + "(" + (TimeUnit == 0 ? "天" : "小时") + ")" +
                    " AuthorizationType=" + type +
                    " UseUserID=" + uID);
            // The wait indicator is dismissed in both the success and the error callback.
            mView.showWait();
            mHttpTask.startTask(HttpManager.getInstance()
                            .CreatePhoneAuthorizationCode(
                                    device.DeviceOrderID,
                                    day,
                                    TimeUnit,
                                    type,
                                    uID),
                    new Consumer<CreatePhoneAuthorizationCodeResInfo>() {
                        @Override
                        public void accept(CreatePhoneAuthorizationCodeResInfo respInfo) throws Exception {
                            mView.dismissWait();
                            // If the code is blank or the response is null, only the wait is
                            // dismissed: no events are posted and no dialog is shown.
                            if (respInfo != null && !StringUtil.isBlank(respInfo.AuthorizationCode)) {
                                // Posted before the dialog so that subscribers can reload their
                                // device lists.
                                EventBus.getDefault().post(new Event.RefreshMainDevice());
                                EventBus.getDefault().post(new Event.RefreshGuaGuaDevice());
                                mView.showCodeDlg(device.DeviceOrderID, type, uID, respInfo.AuthorizationCode);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.dismissWait();
                        }
                    }
            );
        }
    }

    @Override
    public void setAcDay(String text) {
        try {
            // Non-numeric text, or a number too large for int, throws and leaves the count
            // unchanged.
            day = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void TimeUnit(int which) {
        // Stores the dialog index as is (0 day, 1 hour), with no range check.
        TimeUnit = which;
    }

    @Override
    public int getCurrentTimeUnit() {
        return TimeUnit;
    }
}
