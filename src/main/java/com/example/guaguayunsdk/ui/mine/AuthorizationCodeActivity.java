/*
 * Screen where the user types an authorization code and submits it. The presenter activates the
 * code and, on success, calls showSuccessDlg. When that dialog is dismissed, two device refresh
 * events are posted. The record link opens MimeAcManagerActivity. The submit button is hidden
 * while the soft keyboard is shown.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.evtedex.utils.FastClickUtils;
import com.mivatia.sdk.R;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.almenia.data.bean.Event;

import org.greenrobot.eventbus.EventBus;

public class AuthorizationCodeActivity extends LocalMVPActivity<AuthorizationCodeContract.Presenter, AuthorizationCodeContract.View> implements AuthorizationCodeContract.View, View.OnClickListener {

    private ImageView ivBack;
    private TextView tvRecord;
    private EditText etCode;
    private TextView tvCommit;

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, AuthorizationCodeActivity.class));
    }

    @Override
    protected AuthorizationCodeContract.Presenter getPresenter() {
        return new AuthorizationCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authorization_code;
    }

    @Override
    protected void initView() {
        super.initView();
        // keyboardEnable(true) together with this listener hides the submit button while the
        // keyboard is up and shows it again when the keyboard closes.
        ImmersionBar.with(this)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopu, int keyboardHeight) {
                        tvCommit.setVisibility(isPopu ? View.GONE : View.VISIBLE);
                    }
                }).keyboardEnable(true).init();
        ivBack =  findViewById(R.id.iv_activity_authorization_code_back);
        tvRecord = findViewById(R.id.tv_activity_authorization_record);
        etCode = findViewById(R.id.et_activity_authorization_code);
        tvCommit = findViewById(R.id.tv_activity_authorization_code_commit);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too quick are ignored, which keeps a double tap from
        // submitting twice.
        if (FastClickUtils.IsFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_activity_authorization_code_back) {
            finish();
        } else if (id == R.id.tv_activity_authorization_record) {
            MimeAcManagerActivity.toActivity(this);
        } else if (id == R.id.tv_activity_authorization_code_commit) {
            // Only empty input is rejected here; the text is sent untrimmed, so spaces alone pass.
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                showToast(getString(R.string.please_hint_authorization_code));
                return;
            }
            mPresenter.toCheckCode(etCode.getText().toString());
        }
    }

    @Override
    public void showSuccessDlg(long orderID) {
        AuthorizationCodeSuccessDialog dialog = new AuthorizationCodeSuccessDialog(this,orderID);
        // The refresh events are posted when the dialog closes, not when the code is activated, so
        // the lists reload after the user leaves the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new Event.RefreshMainDevice());
                EventBus.getDefault().post(new Event.RefreshGuaGuaDevice());
            }
        });
        dialog.show();
    }


    @Override
    protected AuthorizationCodeContract.View getMvpView() {
        return this;
    }
}
