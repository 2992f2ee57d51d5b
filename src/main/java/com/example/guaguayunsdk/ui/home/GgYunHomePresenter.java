/*
 * Loads the home screen's data and runs notice polling for the View. initData starts two
 * independent requests. The device list is cached, stored with UserManager and followed by
 * loginSuccess, and the version check may open the update dialog. startMsgPolling drives a
 * main-thread Handler that fetches the newest notice on a fixed delay. A notice is shown only when
 * its ID is above the per-user last-read ID and its MsgDisplay is 1. unsubscribe cancels pending
 * polls and drops the Handler.
 */
package com.example.guaguayunsdk.ui.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtedex.api.api.HttpManager;
import com.evtedex.utils.SharedPreUtil;
import com.evtedex.utils.log.MLog;
import com.lib.base.application.BaseApplication;
import com.almenia.data.bean.base.ReqCfg;
import com.almenia.data.bean.resp.GetAppVersionRespInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.MivaTiaPhoneListResponse;
import com.almenia.data.bean.resp.MsgInfo;
import com.almenia.data.bean.resp.MsgListRespInfo;
import com.almenia.data.model.UserManager;

import io.reactivex.functions.Consumer;

import java.util.List;

public class GgYunHomePresenter extends GgYunContract.Presenter {

    private static final long MSG_POLL_FIRST_DELAY_MS = 1000; // 首次延迟 1 秒
    private static final long MSG_POLL_INTERVAL_MS = 600_000; // 后续每 10 分钟轮询
    /**
     * Message code that marks poll messages, so removeMessages cancels only these.
     */
    private static final int  MSG_POLL_WHAT = 1101;
    /** 公告消息类型（后台 MsgType=3） */
    private static final int MSG_TYPE_NOTICE = 3;

    /**
     * Set only from a non-null device list response, and getPhonelist returns null until then.
     */
    public MivaTiaPhoneListResponse myunPhoneListResponse;

    private Handler mMsgPollHandler;

    @Override
    public void initData(String type) {
        getDerviceList();
        checkAppVersion();
    }

    /**
     * 检查新版本：服务端版本号大于当前版本号时弹出升级框
     */
    private void checkAppVersion() {
        mHttpTask.startTask(HttpManager.getInstance().getAppVersion(), new Consumer<GetAppVersionRespInfo>() {
            @Override
            public void accept(GetAppVersionRespInfo versionRespInfo) throws Exception {
                // Both sides are compared as integers. A server code of "12" against a current
                // version of 11 opens the dialog, while an equal or lower code does nothing.
                // parseInt throws on a null or non-numeric code, and no dialog is shown then.
                if (versionRespInfo != null && Integer.parseInt(versionRespInfo.AppVersionCode) > ReqCfg.Version) {
                    mView.showVersionUpdate(versionRespInfo);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 获取云手机列表数据
     *
     * @return
     */
    @Override
    public List<GuaGuaUserMobileDevice> getPhonelist() {
      if (myunPhoneListResponse !=null){
          return myunPhoneListResponse.UserPhones;
      }
        return null;
    }



    private void getDerviceList() {
        // On failure the wait dialog is closed and loginSuccess is not called.
        mHttpTask.startTask(HttpManager.getInstance().getAllYunPhoneListPre(), new Consumer<MivaTiaPhoneListResponse>() {
            @Override
            public void accept(MivaTiaPhoneListResponse myunPhoneListResponse1) throws Exception {
                // A null response changes no state and calls no View method.
                if (myunPhoneListResponse1 == null) {
                    return;
                }
                myunPhoneListResponse = myunPhoneListResponse1;
                // Stored in UserManager before loginSuccess, so the list is already there when the
                // activity posts RefreshMainDevice.
                UserManager.getInstance().setUserMobileDeviceList(myunPhoneListResponse.UserPhones);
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

    // ═══════════════════════════════════════════════════════════════
    //  公共消息轮询：1 秒后首次轮询，之后每 10 分钟一次
    // ═══════════════════════════════════════════════════════════════

    @Override
    public void startMsgPolling() {

        // Without a logged-in user nothing is scheduled, and polling starts only if this is called
        // again after login.
        if (!UserManager.getInstance().isLogin()) {

            return;
        }

        if (mMsgPollHandler == null) {
            mMsgPollHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_POLL_WHAT) {
                        // Each poll fires the request and schedules the next one at once, without
                        // waiting for the result, so a failed request does not stop the chain.
                        requestNoticeMsg();
                        scheduleNextPoll();
                    }
                }
            };
        }
        // Pending poll messages are cleared first, so a repeated call restarts the one-second
        // countdown instead of starting a second poll chain.
        mMsgPollHandler.removeMessages(MSG_POLL_WHAT);
        mMsgPollHandler.sendEmptyMessageDelayed(MSG_POLL_WHAT, MSG_POLL_FIRST_DELAY_MS);
    }

    private void scheduleNextPoll() {
        if (mMsgPollHandler != null) {
            mMsgPollHandler.removeMessages(MSG_POLL_WHAT);
            mMsgPollHandler.sendEmptyMessageDelayed(MSG_POLL_WHAT, MSG_POLL_INTERVAL_MS);
        }
    }

    /**
     * 请求公告消息列表，取最新一条弹出
     */
    private void requestNoticeMsg() {
        mHttpTask.startTask(
                HttpManager.getInstance().getMsgListType(1, 1, MSG_TYPE_NOTICE),
                new Consumer<MsgListRespInfo>() {
                    @Override
                    public void accept(MsgListRespInfo resp) throws Exception {
                        if (resp == null || resp.MsgData == null || resp.MsgData.isEmpty()) {
                            return;
                        }
                        MLog.d("GGMsgTip", "公告轮询结果：" );
                        MsgInfo msg = resp.MsgData.get(0);
                        if (msg == null) {
                            return;
                        }
                        // 已读判断：lastReadMsgId >= 当前最新消息ID，则不弹窗
                        long lastReadId = SharedPreUtil.getLong(
                                BaseApplication.context(),
                                "splastmsgid" + UserManager.getInstance().getUserId());
                        MLog.d("GGMsgTip",  "公告轮询：lastReadId=" + lastReadId
                                + "，msgId=" + msg.ID + "，MsgDisplay=" + msg.MsgDisplay);
                        // Trace: with a stored ID of 42, a newest notice of 42 stops here. A
                        // notice of 43 with MsgDisplay 1 opens the dialog, and showMsgTip then
                        // stores 43, so the next poll returning 43 shows nothing.
                        if (lastReadId >= msg.ID) {

                            return;
                        }
                        // A notice whose MsgDisplay is not 1 is neither shown nor recorded, so
                        // every poll checks it again.
                        if (mView != null && msg.MsgDisplay == 1) {
                            mView.showMsgTip(msg);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if (mMsgPollHandler != null) {
            // Drops any pending poll. With the Handler set to null, scheduleNextPoll does nothing
            // and a later startMsgPolling builds a new Handler.
            mMsgPollHandler.removeCallbacksAndMessages(null);
            mMsgPollHandler = null;
        }
    }
}
