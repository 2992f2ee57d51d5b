/*
 * Validates login input, requests SMS codes and performs the login request, then stores the
 * returned user data and starts ad loading before telling the view. Code requests share a
 * once-per-second countdown driven by a Handler. isCountDowning refuses new requests until that
 * countdown ends or the request fails. unsubscribe cancels any pending tick.
 */
package com.example.guaguayunsdk.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.manager.AdManager;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.utils.log.MLog;
import com.almenia.data.bean.resp.GetAdvertiseResponse;
import com.almenia.data.bean.resp.LoginResponse;
import com.almenia.data.model.UserManager;

import io.reactivex.functions.Consumer;

public class LoginPresenter extends LoginContract.Presenter {
    private int countDownTime = 60;
    private boolean isCountDowning = false;
    /**
     * Bound to the looper of the thread that creates the presenter. Each message 1 shows the count
     * and re-posts itself after 1000 ms, so 60 down to 1 are shown over about a minute. The next
     * tick, at 0, re-enables requests and resets the counter.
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
        isCountDowning = true;
        // Unlike the reset screen, a wait indicator is shown here; both callbacks dismiss it.
        mView.showWait();
        mHttpTask.startTask(HttpManager.getInstance().toGetCode(phone, useType), new Consumer<GetAdvertiseResponse>() {
            @Override
            public void accept(GetAdvertiseResponse response) throws Exception {
                ToastUtils.showShort("发送验证码成功");
                mView.dismissWait();
                handler.sendEmptyMessage(1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mView.dismissWait();
                isCountDowning = false;
            }
        });
    }

    @Override
    public void toLogin(String phone, String credential, int loginType) {

        // The toast text follows loginType: 6 asks for an account or password, and 9 for a phone
        // or code. Any other type shows no toast but still returns.
        if (TextUtils.isEmpty(phone)) {
            if (loginType == 6) {
                ToastUtils.showShort("请输入账号");
            } else if (loginType == 9) {
                ToastUtils.showShort("请输入手机号");
            }
            return;
        } else if (TextUtils.isEmpty(credential)) {
            if (loginType == 6) {
                ToastUtils.showShort("请输入密码");
            } else if (loginType == 9) {
                ToastUtils.showShort("请输入验证码");
            }
            return;
        }

        mView.showWait();
        // 上报登录事件
        AppDataColletManager.getInstance().toAppDataCollect("login", "");
        mHttpTask.startTask(HttpManager.getInstance().toLogin(loginType, phone, credential, ""), new Consumer<LoginResponse>() {
            @Override
            public void accept(LoginResponse loginResponse) throws Exception {
                // The steps below store UserData and read its UserID before the view is notified,
                // so they need a response with UserData present.
                MLog.d("登录成功" + (null == loginResponse));
                // 登录成功，保存登录数据
                UserManager.getInstance().setUserInfo(loginResponse.UserData);

                // 登录成功，加载广告
                AdManager.getInstance().load(0, loginResponse.UserData.UserID);

                mView.dismissWait();

                mView.loginSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure only hides the wait indicator; no message is shown from here.
                throwable.printStackTrace();
                mView.dismissWait();
            }
        });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Dropping queued message 1 keeps further ticks from reaching the view once the presenter
        // is detached.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }

    }
}
