/*
 * Account settings screen with back, change password (opens ForgetActivity) and account deletion.
 * Deletion asks for confirmation in a dialog, then calls accountCancel. On success it clears the
 * stored user and restarts at LoginActivity in a fresh task; on failure it shows a toast. The
 * screen owns its HttpTask, subscribing it in initView and unsubscribing it in onDestroy.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.widget.base.LocalActivity;
import com.evtedex.net.http.HttpTask;
import com.example.guaguayunsdk.dialog.GGCommonConfirmDialog;
import com.example.guaguayunsdk.ui.login.ForgetActivity;
import com.example.guaguayunsdk.ui.login.LoginActivity;
import com.mivatia.sdk.R;
import com.almenia.data.bean.base.BaseWrapperResInfo;
import com.almenia.data.model.UserManager;

import io.reactivex.functions.Consumer;

public class AccountSecurityActivity extends LocalActivity implements View.OnClickListener{

    private ImageView backView;
    private FrameLayout changePasswordView;
    private FrameLayout cancellationView;

    /**
     * Owned here because this activity has no presenter. startTask is used only between subscribe
     * in initView and unsubscribe in onDestroy.
     */
    private final HttpTask mHttpTask = new HttpTask();

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, AccountSecurityActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void initView() {
        backView = findViewById(R.id.iv_activity_account_security_back);
        changePasswordView = findViewById(R.id.fl_activity_account_security_change_password);
        cancellationView = findViewById(R.id.fl_activity_account_security_cancellation);
        mHttpTask.subscribe();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        cancellationView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_activity_account_security_back) {
            finish();
        } else if (id == R.id.fl_activity_account_security_change_password) {
            ForgetActivity.toForgetActivity(getContext());
        } else if (id == R.id.fl_activity_account_security_cancellation) {
            // Only commit triggers the deletion request; cancel does nothing.
            new GGCommonConfirmDialog(this,
                    getString(R.string.account_cancellation),
                    getString(R.string.account_cancellation_content),
                    true,new GGCommonConfirmDialog.GGCommonDialogListener(){

                        @Override
                        public void commit() {
                            toAccountCancel();
                        }

                        @Override
                        public void cancel() {

                        }
                    }
            ).show();
        }
    }

    private void toAccountCancel() {
        showWait();
        mHttpTask.startTask(
                HttpManager.getInstance().accountCancel(),
                new Consumer<BaseWrapperResInfo>() {
                    @Override
                    public void accept(BaseWrapperResInfo baseWrapperResInfo) throws Exception {
                        // Any successful response counts as deleted; its content is not checked.
                        dismissWait();
                        showToast(getString(R.string.account_cancellation_success));
                        // The user info is cleared before the login screen starts. NEW_TASK plus
                        // CLEAR_TASK removes the old task, so Back cannot return to signed-in
                        // screens.
                        UserManager.getInstance().setUserInfo(null);
                        Intent intent = new Intent(AccountSecurityActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissWait();
                        // On failure the stored user is left unchanged.
                        showToast(getString(R.string.account_cancellation_fail));
                    }
                }
        );
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops request callbacks from reaching this activity after it is
        // destroyed.
        mHttpTask.unsubscribe();
    }

    public Context getContext() {
        return this;
    }

}
