/*
 * Holds the authorization bean being shown and carries out the detail screen's actions. init reads
 * the bean from the bundle and pushes it to the view. Copy puts the code on the clipboard, cancel
 * sends a request and posts refresh events, and add-time passes the bean on to the add-day screen.
 * Between subscribe and unsubscribe, toRefreshAcItem replaces mInfo and redraws, so results of a
 * cancel or extension come back to this screen.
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

public class MimeAcManagerInfoPresenter extends MimeAcManagerInfoContract.Presenter {
    private AuthorizationListBean mInfo;//授权详情

    @Override
    public void subscribe() {
        super.subscribe();
        // Registers through Event so that toRefreshAcItem receives updates. unsubscribe undoes
        // this.
        Event.register(this);
    }

    @Override
    public void unsubscribe() {
        Event.unregister(this);
        super.unsubscribe();
    }

    /**
     * 读取授权详情
     */
    @Override
    public void init(Bundle bundle) {
        // A null bundle leaves mInfo null and the view untouched. A bundle without the key yields
        // null, which setInfo ignores.
        if (bundle != null) {
            mInfo = bundle.getParcelable("AuthorizationListBean");
            if (mView != null) {
                mView.setInfo(mInfo);
            }
        }
    }

    @Override
    public void toCopyCode(Context context) {
        // Copies only a non-blank code, and shows the success toast only after the clipboard was
        // written.
        if(mInfo!=null&&!StringUtil.isBlank(mInfo.AuthorizationCode)){
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(mInfo.AuthorizationCode);
            Toaster.show(context.getResources().getString(R.string.copy_clipboard_success));
        }
    }



    /**
     * 取消授权码
     */
    @Override
    public void toCancelAc() {
        // Needs mInfo to have been set by init, because its AuthorizationID is read without a null
        // check.
        if (mView != null) {
            mView.showWait();
        }
        mHttpTask.startTask(HttpManager.getInstance().AuthorizationCodeManage(1,mInfo.AuthorizationID, 0, 0),
                new Consumer<AuthorizationCodeManageResInfo>() {
                    @Override
                    public void accept(AuthorizationCodeManageResInfo s) throws Exception {
                        if (mView != null) {
                            mView.dismissWait();

                        }
                        // A null response or one without AuthorizationInfo only hides the wait
                        // indicator. Otherwise toRefreshAcItem carries the updated bean to this
                        // presenter and to the list presenter, and two device refresh events
                        // follow.
                        if(s==null||s.AuthorizationInfo==null){
                            return;
                        }
                        EventBus.getDefault().post(new Event.toRefreshAcItem(s.AuthorizationInfo));
                        EventBus.getDefault().post(new Event.RefreshMainDevice());
                        EventBus.getDefault().post(new Event.RefreshGuaGuaDevice());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the wait indicator is hidden, and no message is shown.
                        if (mView != null) {
                            mView.dismissWait();
                        }
                    }
                });
    }

    @Override
    public void toAddTime(Context context) {
        // Stores the current bean under the same key that init reads.
        Bundle bundle=new Bundle();
        bundle.putParcelable("AuthorizationListBean",mInfo);
        MimeAcManagerAddDayActivity.toActivity(context,bundle);
    }

    /**
     * 更新授权码信息
     *
     * @param item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefreshAcItem(Event.toRefreshAcItem item) {
        // Runs on the main thread. Unlike the list presenter, this method makes no AuthorizationID
        // check, so any event carrying a bean replaces mInfo and redraws the screen.
        if (item != null) {
            if(item.authorizationInfo!=null){
                mInfo=item.authorizationInfo;
                if (mView != null) {
                    mView.setInfo(mInfo);
                }
            }

        }
    }
}
