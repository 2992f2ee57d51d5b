/*
 * Shows a password-reset form with phone, SMS code, new password and confirmation fields, and
 * forwards button taps to ForgetPresenter. The presenter drives the code button's countdown
 * through setGetCount. After a successful reset it calls loginSuccess, which opens the login
 * screen and closes this one. Field values are trimmed before they are handed over, so surrounding
 * spaces never reach validation.
 */
package com.example.guaguayunsdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.mivatia.sdk.R;

public class ForgetActivity extends LocalMVPActivity<ForgetContract.Presenter, ForgetContract.View> implements ForgetContract.View, View.OnClickListener {
    private TextView back_tv, mSubmit, tvGetCode;
    private EditText et_activity_forget_phone, et_activity_forget_msg_code, et_activity_forget_pd, et_activity_forget_pd_aggain;


    /**
     * Starts the screen with no extras; nothing in this class reads intent data.
     */
    public static void toForgetActivity(Context context) {
        Intent intent = new Intent(context, ForgetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        et_activity_forget_phone = findViewById(R.id.et_activity_forget_phone);
        et_activity_forget_msg_code = findViewById(R.id.et_activity_forget_msg_code);
        et_activity_forget_pd = findViewById(R.id.et_activity_forget_pd);
        et_activity_forget_pd_aggain = findViewById(R.id.et_activity_login_pd_again);
        mSubmit = findViewById(R.id.tv_activity_to_submit);
        tvGetCode = findViewById(R.id.tv_activity_forget_get_code);
        back_tv = findViewById(R.id.back_tv);
    }

    @Override
    protected void initListener() {
        mSubmit.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        back_tv.setOnClickListener(this);

    }


    @Override
    protected ForgetContract.Presenter getPresenter() {
        return new ForgetPresenter();
    }

    @Override
    protected ForgetContract.View getMvpView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loginSuccess() {
        // Empty strings fail the non-empty check in LoginActivity.initData, so the login screen
        // opens without attempting an automatic login.
        LoginActivity. toLoginActivity(this,"","");
        finish();
    }

    @Override
    public void setGetCount(int count) {
        // Called on every countdown tick. A positive count shows the seconds left in grey, for
        // example 60 becomes "60s", while 0 restores the original label and the dark color.
        if (tvGetCode != null) {
            if (count > 0) {
                tvGetCode.setText(count + "s");
                tvGetCode.setTextColor(Color.parseColor("#9aa4b1"));
            } else {
                tvGetCode.setText(getResources().getString(R.string.get_code));
                tvGetCode.setTextColor(Color.parseColor("#121826"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == back_tv.getId()) {
            finish();
        } else if (viewId == mSubmit.getId()) {
            mPresenter.toSubmit(et_activity_forget_phone.getText().toString().trim(), et_activity_forget_msg_code.getText().toString().trim(), et_activity_forget_pd.getText().toString().trim(),
                    et_activity_forget_pd_aggain.getText().toString().trim());
        } else if (viewId == tvGetCode.getId()) {
            // The use type 2 is passed straight through to the code request; the login screen
            // sends a different value for its own code button.
            mPresenter.getCode(et_activity_forget_phone.getText().toString().trim(), 2);
        }
    }
}
