/*
 * Validates registration input, calls the HTTP layer and runs the resend countdown for the SMS
 * code. getCode and the handler share countDownTime and isCountDowning: a successful code request
 * starts the ticks, and each tick updates the view through setGetCount until it reaches zero.
 * toSubmit wraps the register request in showWait and dismissWait and calls loginSuccess on
 * success. unsubscribe stops any pending tick.
 */
package com.example.guaguayunsdk.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.almenia.data.bean.resp.GetAdvertiseResponse;
import com.almenia.data.bean.resp.UserInfo;

import io.reactivex.functions.Consumer;

public class ResigerPresenter extends ResigerContract.Presenter{
    private int countDownTime = 60;
    private boolean isCountDowning = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * ticks run there. Message 1 is one second of countdown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from 60: the view shows 60, 59 … 1, one value per second. The next
                    // tick sees 0, shows 0 so the label resets, restores 60 and clears the busy
                    // flag for the next request.
                    if (countDownTime == 0) {
                        isCountDowning = false;
                        mView.setGetCount(countDownTime);
                        countDownTime = 60;
                    } else {
                        mView.setGetCount(countDownTime);
                        countDownTime--;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };
    @Override
    public void initData(String categoryID) {

    }

    /**
     * 获取验证码
     * @param phone
     */
    @Override
    public void getCode(String phone,int type) {
        // Repeated taps are dropped while a request or countdown is in progress.
        if(isCountDowning){
            return ;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        // Set before the request so taps during the network call are ignored too. The error
        // callback clears it so the user can retry.
        isCountDowning = true;
        mHttpTask.startTask(HttpManager.getInstance().toGetCode(phone,type), new Consumer<GetAdvertiseResponse>() {
            @Override
            public void accept(GetAdvertiseResponse getCodeResponse) throws Exception {
                ToastUtils.showShort("发送验证码成功");
                // The countdown starts only after the server accepts the request.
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
    public void toSubmit(String phone, String code, String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return ;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return ;
        }
        // showWait is paired with a dismissWait in both the success and the error callback.
        mView.showWait();
        // Recorded before the request, so the attempt is counted even when registration fails.
        AppDataColletManager.getInstance().toAppDataCollect("register","");
        mHttpTask.startTask(HttpManager.getInstance().toResiger(phone, code, password), new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo personInfoResponse) throws Exception {
                mView.dismissWait();
                ToastUtils.showShort("注册成功");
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
        // Removing queued ticks stops the countdown from calling mView after teardown.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
    }
}
