/*
 * Holds the renewal state for one authorization record: the record from the intent, a count
 * starting at 1 and a time unit (0 days, 1 hours). Plus, minus and commit keep the count between 1
 * and the record's remaining balance in the chosen unit, and commit sends it with the record's
 * AuthorizationID. On success it posts the returned record as an event, which this presenter also
 * receives while subscribed, so the screen and later limits use the new balance.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.evtedex.api.api.HttpManager;
import com.evtedex.utils.StringUtil;
import com.mivatia.sdk.R;
import com.hjq.toast.Toaster;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.AuthorizationCodeManageResInfo;
import com.almenia.data.bean.resp.AuthorizationListBean;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MimeAcManagerAddDayPresenter extends MimeAcManagerAddDayContract.Presenter {
    private AuthorizationListBean mInfo;
    private int day = 1;
    private int TimeUnit = 0; // 默认天
    @Override
    public void subscribe() {
        super.subscribe();
        // Registering here lets toRefreshAcItem receive events; unsubscribe removes it before the
        // base cleanup runs.
        Event.register(this);
    }


    @Override
    public void unsubscribe() {
        Event.unregister(this);
        super.unsubscribe();
    }

    @Override
    public void init(Bundle bundle) {
        if (bundle != null) {
            mInfo = bundle.getParcelable("AuthorizationListBean");
            if (mView != null) {
                mView.setInfo(mInfo);
            }

        }
    }

    @Override
    public void toCopyCode(Context context) {
        if (mInfo != null && !StringUtil.isBlank(mInfo.AuthorizationCode)) {

            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mInfo.AuthorizationCode); // 将要复制的文字内容放到系统剪辑板里
            Toaster.show(context.getResources().getString(R.string.copy_clipboard_success));
        }
    }

    @Override
    public void toCutDay() {
        // The minus button never goes below 1; at 1 it shows a message that depends on the unit
        // instead.
        if(day > 1) {
            day--;
            if (mView != null) {
                mView.setDay(day);
            }
        } else {
            if (TimeUnit == 0) {
                toast(R.string.ac_error_tip1);
            } else {
                toast(R.string.ac_error_tip2);
            }
        }
    }

    @Override
    public void toAddDay() {
        // The upper limit is the remaining balance in the current unit: with RemainDays 2 and
        // RemainHours 5, days stop at 2 and hours at 2*24+5 = 53, and the extra hours are ignored
        // in day mode. With no record no limit applies.
        if (mInfo != null && TimeUnit == 0 && day+1 > mInfo.RemainDays) {
            toast(R.string.res_add_ac_day);
            return;
        }
        if (mInfo != null && TimeUnit == 1 && day+1 > mInfo.RemainDays * 24 + mInfo.RemainHours) {
            toast(R.string.res_add_ac_day);
            return;
        }

        day++;
        if(mView != null) {
            mView.setDay(day);
        }
    }

    @Override
    public void toAddCommit() {
        // Repeats the limits because a typed count reaches setAcDay without any check, e.g. typing
        // 90 with 2 days left is refused here.
        if (mInfo != null && TimeUnit == 0 && day > mInfo.RemainDays) {
            toast(R.string.res_add_ac_day);
            return;
        }
        if (mInfo != null && TimeUnit == 1 && day > mInfo.RemainDays * 24 + mInfo.RemainHours) {
            toast(R.string.res_add_ac_day);
            return;
        }

        if (mView != null) {
            mView.showWait();
        }
        mHttpTask.startTask(HttpManager.getInstance()
                .AuthorizationCodeManage(2, mInfo.AuthorizationID, day,TimeUnit), new Consumer<AuthorizationCodeManageResInfo>() {
            @Override
            public void accept(AuthorizationCodeManageResInfo authorizationCodeManageResInfo) throws Exception {
                if (mView != null) {
                    mView.dismissWait();
                }
                toast(R.string.add_ac_day_success);
                if (authorizationCodeManageResInfo != null && authorizationCodeManageResInfo.AuthorizationInfo != null) {
                    // The returned record is broadcast; this presenter's own subscriber replaces
                    // mInfo and refreshes the view.
                    EventBus.getDefault().post(new Event.toRefreshAcItem(authorizationCodeManageResInfo.AuthorizationInfo));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request only hides the wait indicator; no message is shown from here.
                if (mView != null) {
                    mView.dismissWait();
                }
            }
        });
    }

    @Override
    public void setAcDay(String day) {
        try {
            // Text that isn't an int, such as "99999999999", is logged and the previous count is
            // kept.
            this.day = Integer.parseInt(day);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void TimeUnit(int unit) {
        this.TimeUnit = unit;
    }

    @Override
    public int getCurrentTimeUnit() {
        return TimeUnit;
    }

    private void toast(int msgId) {
        Toaster.show(msgId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefreshAcItem(Event.toRefreshAcItem item) {
        if (item != null && item.authorizationInfo != null) {
            mInfo = item.authorizationInfo;
            if (mView != null) {
                mView.setInfo(mInfo);
            }

        }
    }
}
