/*
 * Validates the password-reset form, requests SMS codes and submits the new password through the
 * shared HTTP task, reporting back to the view. After a code is sent, a Handler runs a
 * once-per-second countdown. The isCountDowning flag blocks further code requests until that
 * countdown ends or the request fails. unsubscribe stops any pending tick.
 */
package com.example.guaguayunsdk.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.evtedex.api.api.HttpManager;
import com.almenia.data.bean.resp.GetAdvertiseResponse;
import com.almenia.data.bean.resp.LoginResponse;

import io.reactivex.functions.Consumer;

public class ForgetPresenter extends ForgetContract.Presenter {
    /**
     * Seconds still to show; set back to 60 when the countdown finishes.
     */
    private int countDownTime = 60;
    private boolean isCountDowning = false;
    /**
     * Each message 1 shows the current value, decrements it and re-posts itself a second later. So
     * 60, 59 ... 1 are shown, then the tick that finds 0 clears the flag, restores the button
     * label and resets the counter to 60.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (countDownTime == 0) {
                    isCountDowning = false;
                    mView.setGetCount(countDownTime);
                    countDownTime = 60;

                } else {
                    mView.setGetCount(countDownTime);
                    countDownTime -= 1;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }

            }
        }
    };


    @Override
    public void initData(String jsonData) {

    }

    @Override
    public void getCode(String phone, int useType) {
        if (isCountDowning) return;
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        // Set before the request starts, so repeated taps while it is in flight are ignored; the
        // error path clears it again.
        isCountDowning = true;
        mHttpTask.startTask(HttpManager.getInstance().toGetCode(phone, useType), new Consumer<GetAdvertiseResponse>() {
            @Override
            public void accept(GetAdvertiseResponse response) throws Exception {
                ToastUtils.showShort("发送验证码成功");
                handler.sendEmptyMessage(1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                isCountDowning = false;
            }
        });
    }

    @Override
    public void toSubmit(String phone, String code, String pd, String pdAgain) {
        // The checks run in order and stop at the first failure: phone, then code, then whether
        // both password entries are equal.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        } else if (!pd.equals(pdAgain)) {
            ToastUtils.showShort("2次输入的密码不一致");
            return;
        }
        mView.showWait();
        mHttpTask.startTask(HttpManager.getInstance().toForget(phone, code, pd), new Consumer<LoginResponse>() {
            @Override
            public void accept(LoginResponse loginResponse) throws Exception {
                mView.dismissWait();
                ToastUtils.showShort("修改成功");
                mView.loginSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mView.dismissWait();
            }
        });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Removing queued message 1 keeps the countdown from calling the view after teardown; the
        // field is then dropped.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }

    }
}
