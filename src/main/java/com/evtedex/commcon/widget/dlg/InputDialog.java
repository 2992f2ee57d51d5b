/*
 * Single-line text entry sheet shown as a bottom dialog fragment. getInstance packs the hint,
 * preset text, button label, length cap, allowed digits and input type into arguments and shows
 * the fragment at once; initData reads them back onto the EditText. The confirm button or the
 * keyboard's send action passes the text to a weakly held InputCallback, hides the keyboard and
 * dismisses. onStart focuses the field and opens the keyboard after a short delay, and
 * onDestroyView hides the keyboard again.
 */
package com.evtedex.commcon.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtedex.commcon.R;
import com.evtedex.commcon.util.MyKeyBoardUtil;
import com.evtedex.commcon.widget.base.LocalFragmentDialog;
import com.evtedex.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class InputDialog extends LocalFragmentDialog implements View.OnClickListener {


    private EditText mEtInputContent;
    private ImageView mBtnInputClear;
    /**
     * Weak reference, so the dialog does not keep the caller alive; if the caller has been
     * collected, confirming does nothing.
     */
    private WeakReference<InputCallback> mCallBack;
    private TextView btnConfirm;
    private InputMethodManager mInputMethodManager;


    public static InputDialog getInstance(AppCompatActivity activity, String hint, String content, String btn, int maxinput, String digit, int inputType, boolean isDimdiss) {
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        bundle.putString("btn", btn);
        bundle.putString("content", content);
        bundle.putInt("maxInput", maxinput);
        bundle.putString("digits", digit);
        bundle.putInt("inputType", inputType);
        bundle.putBoolean("isDimdiss", isDimdiss);
        InputDialog fragment = new InputDialog();
        fragment.setArguments(bundle);
        // The fragment is shown before the caller can call setCallBack; the callback is read only
        // at confirm time, so setting it right after return works.
        fragment.show(activity.getSupportFragmentManager(), InputDialog.class.getName());
        return fragment;
    }

    public static InputDialog getInstance(AppCompatActivity activity, String hint, String content, String btn,boolean isDimdiss) {

        // Defaults: a 10-character cap, an empty digits string that leaves any key allowed, and -1
        // to keep the layout's input type.
        return getInstance(activity, hint, content, btn, 10, "",-1, isDimdiss);
    }

    @Override
    protected int getHeight() {
        // dp56 is resolved to pixels and truncated; for example, 56 dp at density 2.0 gives 112.
        return (int) getResources().getDimension(R.dimen.dp56);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_input;
    }

    @Override
    protected void initView() {
        mEtInputContent = mContentView.findViewById(R.id.et_input_content);
        mBtnInputClear = mContentView.findViewById(R.id.btn_input_clear);
        btnConfirm = mContentView.findViewById(R.id.btn_confirm);
        // Relies on onCreateDialog having run first, since dialog is only assigned there.
        dialog.setEditText(mEtInputContent);
    }

    private InputInnerDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new InputInnerDialog(requireContext(), getTheme());
        return dialog;
    }

    @Override
    protected void initData() {
        mEtInputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        // Empty text is ignored on send, yet true is still returned so the key
                        // press is consumed.
                        if (mEtInputContent.getText().length() > 0) {
                            //执行操作
                            input();
                        }

                        return true;
                    default:
                        return false;
                }
            }

        });

        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mBtnInputClear.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // -1, as the short getInstance passes, keeps the input type from the layout.
        int inputType = getArguments().getInt("inputType");
        // 输入法类型
        if (inputType != -1) {
            mEtInputContent.setInputType(inputType);
        }
        // 数字文本
        String digits = getArguments().getString("digits");
        if (!StringUtil.isEmpty(digits)) {
            // DigitsKeyListener limits typing to the characters in digits; for example,
            // "0123456789" allows numbers only.
            mEtInputContent.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        mEtInputContent.setHint(getArguments().getString("hint"));
        btnConfirm.setText(getArguments().getString("btn"));
        mEtInputContent.setText(getArguments().getString("content"));
        // Caps the length in characters; the short getInstance gives 10.
        InputFilter[] filters = {new InputFilter.LengthFilter(getArguments().getInt("maxInput"))};
        mEtInputContent.setFilters(filters);
        if (!TextUtils.isEmpty(mEtInputContent.getText().toString())) {
            // Puts the cursor after the preset text so typing continues at its end.
            mEtInputContent.setSelection(mEtInputContent.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_input_clear) {
            // Only clears the field; the dialog stays open.
            mEtInputContent.setText("");

        } else if (i == R.id.btn_confirm) {
            input();
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the view goes, so it does not stay up over the activity.
        MyKeyBoardUtil.hideSoftInput(getActivity());
        super.onDestroyView();
    }

    private void input() {
        if (mCallBack != null && mCallBack.get() != null) {
            // The confirm button submits even empty text, unlike the send action.
            String input = mEtInputContent.getText().toString();
            mCallBack.get().input(input);
            mInputMethodManager.hideSoftInputFromWindow(mEtInputContent.getWindowToken(), 0);
            dismiss();
        }
    }

    public void setCallBack(InputCallback callBack) {
        mCallBack = new WeakReference<InputCallback>(callBack);
    }

    @Override
    public void onStart() {
        super.onStart();
        mEtInputContent.setFocusable(true);
        mEtInputContent.setFocusableInTouchMode(true);
        mEtInputContent.requestFocus();
        // The keyboard request runs 200 ms later on a Timer thread, after focus has been
        // requested.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // 展示键盘

                try {
                    Context context = getContext();
                    // The fragment may be detached before the timer fires; a null context ends the
                    // task quietly.
                    if (context == null) {
                        return;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mEtInputContent, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }
}
