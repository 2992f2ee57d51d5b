/*
 * Lets the user sign in either with account and password (loginType 6) or with phone and SMS code
 * (loginType 9), and links out to registration, password reset and the agreement pages. Until the
 * policy is accepted, each launch shows a policy dialog; acceptance is saved in shared
 * preferences. A login tap without the agreement checkbox ticked first asks for agreement.
 * Switching login type hides one pair of fields, shows the other and carries the typed identity
 * across through two input caches. Input goes to LoginPresenter; on success this activity hands
 * off to GgYunSdkManager.InterGgyunHome and finishes.
 */
package com.example.guaguayunsdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenia.data.cfg.SpCfg;
import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.dialog.GGAgreeDialog;
import com.example.guaguayunsdk.dialog.GGPolicyDialog;
import com.example.guaguayunsdk.manager.GgYunSdkManager;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.almenia.data.bean.soket.WebViewReqInfo;

public class LoginActivity extends LocalMVPActivity<LoginContract.Presenter, LoginContract.View> implements LoginContract.View, View.OnClickListener {
    private RelativeLayout fl_activity_login_phone, fl_activity_login_msg_code, fl_activity_login_account, fl_activity_login_pd;
    private EditText et_activity_login_phone, et_activity_login_msg_code, et_activity_login_accout, et_activity_login_pd;
    private TextView mLoginTypeTv, mForgetPdTv, mLoginBtn;
    private LinearLayout mReigerLay;
    private TextView tvGetCode;
    private FrameLayout flAgreement;
    private ImageView ivAgreement;
    private TextView tvAgreement;
    
    // 协议勾选状态，未勾选时点击登录会弹出确认对话框
    private boolean isAgreement = false;
    /**
     * Kept as a field so the dialog's own callbacks can dismiss it.
     */
    private GGPolicyDialog mPolicyDialog;

    /** 登录身份输入缓存 - 记录手机号输入内容 */
    private String mPhoneInputCache = "";
    /** 登录身份输入缓存 - 记录账号输入内容 */
    private String mAccountInputCache = "";

    // 6：账号密码登录，9：手机验证码登录
    private int loginType = 6;

    /**
     * Opens the screen without credentials, so initData does not log in automatically.
     */
    public static void toLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both extras must be non-empty for initData to log in automatically with type 6; empty
     * strings, as ForgetActivity passes, just open the form.
     */
    public static void toLoginActivity(Context context, String access, String pwd) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("access", access);
        intent.putExtra("pwd", pwd);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // 未同意隐私政策前，每次启动都先弹隐私政策
        if (!SharedPreUtil.getBoolean(this, SpCfg.SP_IS_AGREE_POLICY, false)) {
            showPolicyDialog();
        }
        // The extras are absent when the screen is started through the one-argument
        // toLoginActivity, which gives null; TextUtils.isEmpty treats null as empty.
        String account = getIntent().getStringExtra("access");
        String password = getIntent().getStringExtra("pwd");
        // Automatic login always uses account mode 6, whatever the form currently shows.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            mPresenter.toLogin(account, password, 6);
        }
    }

    @Override
    protected void initView() {
        // Every fresh view starts in account mode. setLoingType below needs the views found first,
        // because it changes their visibility and restores input.
        loginType = 6;
        fl_activity_login_phone = findViewById(R.id.fl_activity_login_phone);
        fl_activity_login_msg_code = findViewById(R.id.fl_activity_login_msg_code);
        fl_activity_login_account = findViewById(R.id.fl_activity_login_account);
        fl_activity_login_pd = findViewById(R.id.fl_activity_login_pd);
        et_activity_login_phone = findViewById(R.id.et_activity_login_phone);
        et_activity_login_msg_code = findViewById(R.id.et_activity_login_msg_code);
        et_activity_login_accout = findViewById(R.id.et_activity_login_accout);
        et_activity_login_pd = findViewById(R.id.et_activity_login_pd);
        mLoginTypeTv = findViewById(R.id.tv_activity_login_text1);
        mForgetPdTv = findViewById(R.id.tv_activity_login_change_login_type);
        mLoginBtn = findViewById(R.id.tv_activity_login_to_login);
        mReigerLay = findViewById(R.id.register_lay);
        tvGetCode = findViewById(R.id.tv_activity_login_get_code);
        flAgreement = findViewById(R.id.fl_login_agreement);
        ivAgreement = findViewById(R.id.iv_login_agreement);
        tvAgreement = findViewById(R.id.tv_login_agreement);

        setLoingType();
        initAgreementView();
    }

    /**
     * 初始化底部协议文案点击。
     * 1. 点击用户协议，打开用户协议页。
     * 2. 点击隐私政策，打开隐私政策页。
     */
    private void initAgreementView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.login_bottom_str));
        // The offsets are character positions in the login_bottom_str resource. Characters 7 to 17
        // form the user-agreement link and 19 to the end form the privacy link, so these numbers
        // must change together with that text.
        spannableStringBuilder.setSpan(new TextUserAgreementClick(), 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new TextPrivacyClick(), 19, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan instances; the transparent
        // highlight hides the tap background.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        tvAgreement.setText(spannableStringBuilder);
    }

    /**
     * 用户协议点击跳转。
     */
    private class TextUserAgreementClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drawn as blue text without an underline, overriding the default link style set by
            // super.
            ds.setColor(Color.parseColor("#0289fa"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // The fixed address here is used only when the preset config has no page for id 7001.
            openAgreementPage(7001, "用户协议", "https://static.cloudgame.example/h5/index.html#/setting/user-agreement");
        }
    }

    /**
     * 隐私政策点击跳转。
     */
    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0289fa"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            openAgreementPage(7002, "隐私政策", "https://static.cloudgame.example/h5/index.html#/setting/privacy");
        }
    }

    /**
     * 协议页跳转。
     */
    private void openAgreementPage(int id, String title, String url) {
        // The final url is resolved in two steps: a non-empty preset page for id replaces the
        // given url, and then the query text from WebViewReqInfo is appended. A preset address
        // therefore gets the same suffix as a fallback one.
        WebViewReqInfo webInfo = new WebViewReqInfo();
        // 预制配置里有该页面时用它，否则用传入的地址
        String pageUrl = PreManager.getInstance().getAppOpenPageUrl(id);
        if (!TextUtils.isEmpty(pageUrl)) {
            url = pageUrl;
        }
        // The query suffix is built with a flag that is true when the url already contains "?".
        url += webInfo.mapJsonForWeb(url.contains("?"));
        WebViewActivity.toActivity(this, url, title);
    }

    /**
     * 隐私政策弹窗：拒绝退出应用，同意后记住不再弹出；协议链接打开预制配置里的页面
     */
    private void showPolicyDialog() {
        // Refusing finishes the activity without saving anything, so the dialog returns on the
        // next launch. Agreeing stores SP_IS_AGREE_POLICY, so initData skips the dialog
        // afterwards.
        mPolicyDialog = new GGPolicyDialog(this, getString(R.string.app_name), new GGPolicyDialog.PolicyCallback() {
            @Override
            public void onRefuse() {
                mPolicyDialog.dismiss();
                finish();
            }

            @Override
            public void onAgree() {
                SharedPreUtil.put(LoginActivity.this, SpCfg.SP_IS_AGREE_POLICY, true);
                mPolicyDialog.dismiss();
            }

            @Override
            public void onUserAgreementClick() {
                openPolicyPage(7001, "用户协议");
            }

            @Override
            public void onPrivacyPolicyClick() {
                openPolicyPage(7002, "隐私政策");
            }

            @Override
            public void onNetSecurityAnnouncementClick() {
                // 预制配置里没有该公告的页面
            }
        });
        mPolicyDialog.show();
    }

    /**
     * Opens a page only when the preset config has a url for the id. That url is passed as the
     * fallback, so openAgreementPage resolves to the same address; without a url the tap does
     * nothing.
     */
    private void openPolicyPage(int id, String title) {
        String url = PreManager.getInstance().getAppOpenPageUrl(id);
        if (!TextUtils.isEmpty(url)) {
            openAgreementPage(id, title, url);
        }
    }

    private void changeAgreement() {
        // Tapping the agreement row flips the flag and keeps the check icon in step with it.
        isAgreement = !isAgreement;
        ivAgreement.setImageResource(isAgreement ?  R.drawable.icon_circle_check : R.drawable.icon_circle_uncheck);
    }

    /**
     * 切换登录型式前缓存当前输入内容。
     * 1. 当前是手机验证码登录时：只记录 et_activity_login_phone。
     * 2. 当前是账号密码登录时：只记录 et_activity_login_accout。
     */
    private void cacheCurrentLoginIdentity() {
        // Only the identity field of the active mode is saved; the password and code fields are
        // never cached.
        if (loginType == 9 && et_activity_login_phone != null) {
            mPhoneInputCache = et_activity_login_phone.getText().toString();
        } else if (loginType == 6 && et_activity_login_accout != null) {
            mAccountInputCache = et_activity_login_accout.getText().toString();
        }
    }

    /**
     * 根据当前登录型式恢复身份输入。
     * 1. 切到手机验证码登录时：只恢复 et_activity_login_phone。
     * 2. 切到账号密码登录时：只恢复 et_activity_login_accout。
     */
    private void restoreLoginIdentity() {
        // Runs on every mode change through setLoingType, so the newly shown identity field gets
        // its cached text and the cursor moves to its end.
        if (loginType == 9 && et_activity_login_phone != null) {
            et_activity_login_phone.setText(mPhoneInputCache);
            et_activity_login_phone.setSelection(et_activity_login_phone.length());
        } else if (loginType == 6 && et_activity_login_accout != null) {
            et_activity_login_accout.setText(mAccountInputCache);
            et_activity_login_accout.setSelection(et_activity_login_accout.length());
        }
    }

    private void setLoingType() {
        // INVISIBLE rather than GONE keeps the hidden rows' space in the layout. The text of
        // mLoginTypeTv names the other mode, the one a tap switches to.
        if (loginType == 9) {
            // 手机验证码登录
            fl_activity_login_phone.setVisibility(View.VISIBLE);
            fl_activity_login_msg_code.setVisibility(View.VISIBLE);
            fl_activity_login_account.setVisibility(View.INVISIBLE);
            fl_activity_login_pd.setVisibility(View.INVISIBLE);
            mLoginTypeTv.setText("账号登录");
        } else {
            // 账号密码登录
            fl_activity_login_phone.setVisibility(View.INVISIBLE);
            fl_activity_login_msg_code.setVisibility(View.INVISIBLE);
            fl_activity_login_account.setVisibility(View.VISIBLE);
            fl_activity_login_pd.setVisibility(View.VISIBLE);
            mLoginTypeTv.setText("手机登录");
        }
        restoreLoginIdentity();
    }

    @Override
    protected void initListener() {
        mLoginTypeTv.setOnClickListener(this);
        mForgetPdTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mReigerLay.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        flAgreement.setOnClickListener(this);

    }


    @Override
    protected LoginContract.Presenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected LoginContract.View getMvpView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loginSuccess() {
        // Finishing after the hand-off removes the login screen from the back stack.
        GgYunSdkManager.getInstance().InterGgyunHome(this);
        finish();
    }

    @Override
    public void setGetCount(int count) {
        // Driven by LoginPresenter's countdown. A positive count shows, for example, "42s" in
        // grey; 0 restores the get-code label and the dark color.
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
        int i = v.getId();
        // Order matters here: the current identity is cached before loginType changes, because
        // cacheCurrentLoginIdentity picks the field by the old type.
        if (i == mLoginTypeTv.getId()) {// 切换登录方式
            // 切换登录型式前先缓存当前输入框内容
            cacheCurrentLoginIdentity();
            if (loginType == 9) {
                //账号登录
                loginType = 6;
            } else if (loginType == 6) {
                // 账号输入内容带入手机号输入框
                mPhoneInputCache = et_activity_login_accout.getText().toString();
                // Going from account to phone mode, the account text overwrites the phone cache,
                // so "user01" typed as the account appears in the phone field and the phone's
                // earlier value is lost. Going back to account mode restores the account cache
                // saved just above.
                et_activity_login_phone.setText(mPhoneInputCache);
                et_activity_login_phone.setSelection(et_activity_login_phone.length());
                //验证码登录
                loginType = 9;
            }
            setLoingType();

        } else if (i == mForgetPdTv.getId()) {
            ForgetActivity.toForgetActivity(this);

        } else if (i == mLoginBtn.getId()) {// 登录按钮
            // 未勾选协议时先弹出协议确认对话框，同意后再登录
            if (!isAgreement) {
                // Agreeing from this dialog sets the flag and the icon directly and then logs in.
                // The return below keeps doLogin from also running on this tap, whatever the
                // dialog result.
                new GGAgreeDialog(this, new GGAgreeDialog.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        isAgreement = true;
                        ivAgreement.setImageResource(R.drawable.icon_circle_check);
                        doLogin();
                    }
                }).show();
                return;
            }
            doLogin();

        } else if (i == mReigerLay.getId()) {// 立即注册
            ResigerActivity.toResigerActivity(this);

        } else if (i == tvGetCode.getId()) {

            // 获取验证码按钮 - 使用 type=4
            mPresenter.getCode(et_activity_login_phone.getText().toString().trim(), 4);

        } else if (i == flAgreement.getId()) {
            // 勾选协议
            changeAgreement();
        }
    }

    /**
     * 按当前登录型式执行登录。
     * 1. 手机验证码登录时提交 phone=et_activity_login_phone，credential=et_activity_login_msg_code。
     * 2. 账号密码登录时提交 account=et_activity_login_accout，credential=et_activity_login_pd。
     */
    private void doLogin() {
        // Each mode sends its own identity and credential fields along with loginType, so the
        // presenter picks its validation messages and its request type from the same value.
        if (loginType == 9) {
            mPresenter.toLogin(et_activity_login_phone.getText().toString().trim(), et_activity_login_msg_code.getText().toString().trim(), loginType);
        } else if (loginType == 6) {
            mPresenter.toLogin(et_activity_login_accout.getText().toString().trim(), et_activity_login_pd.getText().toString().trim(), loginType);
        }
    }
}
