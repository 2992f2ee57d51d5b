/*
 * A full-screen MVP dialog for renaming a device, with a weighted length limit on the input.
 * toBindData gives the dialog its listener, and the three-argument form also gives the device to
 * the presenter. OK sends the typed text to the presenter, which calls toChangeName with the
 * stored device. toChangeName forwards both to the listener and closes the dialog. The context
 * must be an Activity, because ImmersionBar is bound to it before the views are set up and
 * released in dismiss.
 */
package com.example.guaguayunsdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.evtedex.utils.ScreenUtil;
import com.evtedex.utils.StringUtil;
import com.mivatia.sdk.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.lib.base.mvp.page.BaseMVPDialog;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public class YunPhoneChangeNameDialog extends BaseMVPDialog<YunPhoneChangeNameDialogContract.Presenter, YunPhoneChangeNameDialogContract.View> implements YunPhoneChangeNameDialogContract.View, View.OnClickListener {
    private FrameLayout flRoot, flMain;
    private TextView tvTitle, tvCancel, tvOk;
    private EditText etName;
    private YunPhoneChangeNameDialogListener listener;
    /**
     * A budget in weighted units, not characters: 20 ASCII characters, 10 other characters, or a
     * mix.
     */
    private final int maxLen = 20;

    public YunPhoneChangeNameDialog(Context context, String currentName, String titleName) {
        super(context, R.style.dialog_style1);
        this.context = context;
        this.currentName = currentName;
        this.titleName = titleName;
    }

    private Context context;
    private String currentName = "";
    private String titleName = "";

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        // The cast fails unless the dialog was built with an Activity context.
        ImmersionBar.with((Activity) context, this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .keyboardEnable(true)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        if (isPopup) {
                            // Raises the panel by 66dp while the soft keyboard is up and moves it
                            // back to 0 when the keyboard hides.
                            flMain.animate().translationY(-ScreenUtil.dip2px(getContext(), 66));
                        } else {
                            flMain.animate().translationY(0);
                        }
                    }
                })
                .init();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attribute = getWindow().getAttributes();
        attribute.dimAmount = 0f;
        attribute.width = WindowManager.LayoutParams.MATCH_PARENT;
        attribute.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Plain assignment replaces any flags the window already had with this single flag.
        attribute.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        window.setAttributes(attribute);
        setCancelable(false);//是否响应 back 返回键
        setCanceledOnTouchOutside(false);//是否响应点击外部
    }

    @Override
    protected YunPhoneChangeNameDialogContract.Presenter getPresenter() {
        return new YunPhoneChangeNameDialogPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_yun_phone_change_name;
    }

    @Override
    protected void initView() {
        flRoot = findViewById(R.id.fl_dlg_yun_phone_change_name_root);
        flMain = findViewById(R.id.fl_dlg_yun_phone_change_name_main);
        tvTitle = findViewById(R.id.tv_dlg_yun_phone_change_title);
        etName = findViewById(R.id.et_dlg_yun_phone_change_name);
        tvCancel = findViewById(R.id.tv_dlg_yun_phone_change_name_cancel);
        tvOk = findViewById(R.id.tv_dlg_yun_phone_change_name_ok);
    }

    @Override
    protected void initData() {
        tvTitle.setText(titleName);
        // Installed before setText, so the initial name is also trimmed to the limit.
        etName.setFilters(new InputFilter[]{filter});
        etName.setText(!StringUtil.isBlank(currentName) ? currentName : "");

    }

    // Limits the name length: ASCII chars count 1, others count 2
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int dindex = 0;
            int count = 0;

            // Weighs the current text from its start; the loop stops at the first character that
            // takes the total past maxLen.
            while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > maxLen) {
                // When the current text alone is already over the limit, the replacement is the
                // current text up to the character before the one that crossed it, and none of the
                // new input is kept.
                return dest.subSequence(0, dindex - 1);
            }

            int sindex = 0;
            // Adds up the new input's characters until the total passes maxLen.
            while (count <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }

            if (count > maxLen) {
                // Steps back off the character that crossed the limit so it is left out. For
                // example, with "abc" (weight 3) already typed, pasting ten non-ASCII characters
                // reaches 21 on the ninth, so eight are kept, for a total of 19.
                sindex--;
            }

            return source.subSequence(0, sindex);
        }
    };

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(this);
        flMain.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    /**
     * The first two overloads only set the listener; only the three-argument form binds a device,
     * so without it toChangeName reports a null device.
     */
    public void toBindData(YunPhoneChangeNameDialogListener listener) {
        this.listener = listener;
    }

    public void toBindData(YunPhoneChangeNameDialogListener listener, int position) {
        this.listener = listener;
    }

    public void toBindData(GuaGuaUserMobileDevice itemBean, int position, YunPhoneChangeNameDialogListener listener) {
        this.listener = listener;
        mPresenter.toBindData(itemBean);
    }

    @Override
    protected YunPhoneChangeNameDialogContract.View getMvpView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_dlg_yun_phone_change_name_root || id == R.id.tv_dlg_yun_phone_change_name_cancel) {
            YunPhoneChangeNameDialog.this.dismiss();
        } else if (id == R.id.fl_dlg_yun_phone_change_name_main) {
            // clicks on the dialog body are swallowed so they don't close it
        } else if (id == R.id.tv_dlg_yun_phone_change_name_ok) {
            // Empty input is still sent to the presenter, so the listener receives an empty string
            // rather than no call.
            if (TextUtils.isEmpty(etName.getText().toString())) {
                mPresenter.toChangeName("");
                return;
            }
            if (mPresenter != null) {
                mPresenter.toChangeName(etName.getText().toString());
            }
        }
    }

    @Override
    public void dismiss() {
        // Releases the ImmersionBar bound in doSomethingBeforeInitView and hides the keyboard
        // before the window closes.
        ImmersionBar.destroy((Activity) context, this);
        KeyboardUtils.hideSoftInput(etName);//关闭输入法
        super.dismiss();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showWait() {

    }

    @Override
    public void dismissWait() {

    }


    @Override
    public void toChangeName(GuaGuaUserMobileDevice phone, String name) {
        if (null != listener) {
            listener.setName(phone,name);
        }
        this.dismiss();
    }


}
