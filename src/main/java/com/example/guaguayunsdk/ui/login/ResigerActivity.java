/*
 * Registration screen where the user enters a phone number, an SMS code and a password, requests
 * the code, accepts the agreement and submits. Every click goes through onClick, which hands the
 * work to ResigerPresenter via mPresenter. The presenter answers through setGetCount for the
 * resend countdown and through loginSuccess once registration succeeds. The isAgreement flag is
 * shared by the checkbox toggle, the submit path and the agreement dialog, and a click reaches
 * doSubmit only once that flag is true. The two linked spans in the agreement text open the
 * matching page in WebViewActivity.
 */
package com.example.guaguayunsdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.example.guaguayunsdk.dialog.GGAgreeDialog;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.almenia.data.bean.soket.WebViewReqInfo;

public class ResigerActivity extends LocalMVPActivity<ResigerContract.Presenter, ResigerContract.View> implements ResigerContract.View,View.OnClickListener{
    private EditText et_activity_resiger_phone;
    private EditText et_activity_resiger_msg_code;
    private EditText et_activity_resiger_pd;
    private TextView mSubmit;//注册提交
    private TextView back_tv;
    private TextView tvGetCode;
    private FrameLayout flAgreement;
    private ImageView ivAgreement;
    /**
     * Starts unchecked. changeAgreement flips it, and accepting in GGAgreeDialog forces it to
     * true.
     */
    private boolean isAgreement = false;
    private TextView tvAgreement;

    /**
     * Opens the screen from any Context; no extras are put on the Intent.
     */
    public static void toResigerActivity(Context from){
        Intent intent = new Intent(from, ResigerActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resiger;
    }

    @Override
    protected void initView() {
        et_activity_resiger_phone = findViewById(R.id.et_activity_resiger_phone);
        et_activity_resiger_msg_code = findViewById(R.id.et_activity_resiger_msg_code);
        et_activity_resiger_pd = findViewById(R.id.et_activity_resiger_pd);
        mSubmit = findViewById(R.id.tv_activity_resiger_to_submit);
        tvGetCode = findViewById(R.id.tv_activity_resiger_get_code);
        back_tv = findViewById(R.id.resget_back_tv);
        flAgreement = findViewById(R.id.fl_resiger_agreement);
        ivAgreement = findViewById(R.id.iv_resiger_agreement);
        tvAgreement = findViewById(R.id.tv_resiger_agreement);
        // Must run after the findViewById calls because it writes into tvAgreement.
        initAgreementView();

    }

    /**
     * 初始化服务协议文字
     */
    private void initAgreementView() {
        SpannableStringBuilder spanStr = new SpannableStringBuilder(getResources().getString(R.string.login_bottom_str));
        // Offsets 7 to 18, and 19 to the end, are character positions in the login_bottom_str
        // text. If that text is shorter than 19 characters, setSpan throws; if its wording shifts,
        // the wrong words become links, so change the string and these numbers together.
        spanStr.setSpan(new TextUserAgreementClick(), 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new TextPrivacyClick(), 19, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links are
        // only colored text.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background flash that normally shows on a pressed
        // link.
        tvAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        tvAgreement.setText(spanStr);
    }
    /**
     * 用户协议
     */
    private class TextUserAgreementClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Type 7001 selects the user agreement entry in the preset config; the literal address
            // is used only when that entry is empty.
            openAgreementPage(7001, "用户协议", "https://static.app.example/h5/index.html#/setting/user-agreement");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Same blue and no underline as the privacy span, so both links look alike.
            ds.setColor(Color.parseColor("#0289fa"));
            ds.setUnderlineText(false);
        }
    }
    /**
     * 隐私政策
     */
    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Type 7002 selects the privacy entry; the literal address is again only the fallback.
            openAgreementPage(7002, "隐私政策", "https://static.app.example/h5/index.html#/setting/privacy");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0289fa"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 打开协议界面
     */
    private void openAgreementPage(int type, String title, String basepath) {
        // 预制配置里有该页面（type）时用它，否则用传入的地址
        String pageUrl = PreManager.getInstance().getAppOpenPageUrl(type);
        if (!TextUtils.isEmpty(pageUrl)) {
            basepath = pageUrl;
        }
        // The argument is true when basepath already contains "?".
        String url = basepath+new WebViewReqInfo().mapJsonForWeb(basepath.contains("?"));
        // The appended WebViewReqInfo text becomes part of the address, and title is shown as the
        // page title.
        WebViewActivity.toActivity(this, url, title);
    }

    /**
     * 改变协议触发
     */
    private void changeAgreement() {
        isAgreement = !isAgreement;
        // The icon is set from the flag right after it flips, so the picture always matches
        // isAgreement.
        ivAgreement.setImageResource(isAgreement?R.drawable.icon_circle_check:R.drawable.icon_circle_uncheck);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mSubmit.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        back_tv.setOnClickListener(this);
        flAgreement.setOnClickListener(this);
    }

    @Override
    protected ResigerContract.Presenter getPresenter() {
        return new ResigerPresenter();
    }

    @Override
    protected ResigerContract.View getMvpView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loginSuccess() {
        // Passes the trimmed phone and password on to the login screen, then finishes so Back does
        // not return to registration.
        LoginActivity.toLoginActivity(this,et_activity_resiger_phone.getText().toString().trim(),et_activity_resiger_pd.getText().toString().trim());
        finish();
    }

    @Override
    public void setGetCount(int count) {
        if(null != tvGetCode){
            // Example: count 42 shows "42s" in grey. Count 0, sent by the presenter when the
            // countdown ends, restores the get_code label and the dark color.
            if (count > 0) {
                tvGetCode.setText(count+"s");
                tvGetCode.setTextColor(Color.parseColor("#9aa4b1"));
            } else {
                tvGetCode.setText(getResources().getString(R.string.get_code));
                tvGetCode.setTextColor(Color.parseColor("#121826"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == back_tv.getId()){
            finish();
        }else if(v.getId() == mSubmit.getId()){
            // Without agreement, submission waits for the dialog. On this path only the onAgree
            // callback leads to doSubmit, and it sets the flag and icon exactly as a manual tick
            // would.
            if (!isAgreement) {
               new GGAgreeDialog(this,new GGAgreeDialog.OnAgreeListener() {
                   @Override
                   public void onAgree() {
                       isAgreement = true;
                       ivAgreement.setImageResource(R.drawable.icon_circle_check);
                       doSubmit();
                   }
               }).show();
            }else{
                doSubmit();
            }
        }else if(v.getId() == tvGetCode.getId()){
            // Sends the phone with type 1. The presenter ignores this tap while a request or
            // countdown is running.
            mPresenter.getCode(et_activity_resiger_phone.getText().toString().trim(), 1);
        }else if(v.getId() == flAgreement.getId()){
            changeAgreement();
        }
    }

    /**
     * Reads all three fields at call time, trimmed, so edits made while the agreement dialog was
     * open are included.
     */
    private void doSubmit() {
        mPresenter.toSubmit(et_activity_resiger_phone.getText().toString().trim(),et_activity_resiger_msg_code.getText().toString().trim(),et_activity_resiger_pd.getText().toString().trim());

    }
}
