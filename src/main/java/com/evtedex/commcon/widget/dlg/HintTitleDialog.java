/*
 * Modal hint dialog like the plain hint dialog, but with a title line above the message.
 * showDialog shows it, and binData fills the title, message and both button labels and registers
 * the callback. A click on either button reports to the callback before dismissing. The
 * five-argument binData sets the texts; the six-argument overload delegates to it and then sets
 * cancelability.
 */
package com.evtedex.commcon.widget.dlg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtedex.commcon.R;
import com.lib.base.mvp.page.BaseDialog;

public class HintTitleDialog extends BaseDialog implements View.OnClickListener {

    private HintCallBack mCallBack;
    private TextView mDlgHintTitle;
    private TextView mDlgHintContent;
    private TextView mDlgHintCancel;
    private TextView mDlgHintSure;


    public HintTitleDialog(@NonNull Context context) {
        super(context, R.style.dlg_wait);
    }

    public static HintTitleDialog showDialog(Context context) {
        HintTitleDialog dialog = new HintTitleDialog(context);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b_commcon_dlg_hint_title;
    }

    @Override
    protected void initListener() {

    }

    public interface HintCallBack {
        void cancle();

        void sure();
    }


    /**
     * Each text is set only when its view has been found and the argument is non-empty, so empty
     * values keep the layout defaults; the callback is replaced unconditionally, null included.
     */
    public void binData(String mDlgTitle, String mDlgContent, String mDlgCancle, String mDlgSure, HintCallBack callBack) {
        if (mDlgHintTitle != null && !TextUtils.isEmpty(mDlgTitle)) {
            mDlgHintTitle.setText(mDlgTitle);
        }
        if (mDlgHintContent != null && !TextUtils.isEmpty(mDlgContent)) {
            mDlgHintContent.setText(mDlgContent);
        }
        if (mDlgHintCancel != null && !TextUtils.isEmpty(mDlgCancle)) {
            mDlgHintCancel.setText(mDlgCancle);
        }

        if (mDlgHintSure != null && !TextUtils.isEmpty(mDlgSure)) {
            mDlgHintSure.setText(mDlgSure);
        }
        mCallBack = callBack;
    }

    public void binData(String mDlgTitle, String mDlgContent, String mDlgCancle, String mDlgSure, HintCallBack callBack, boolean cancle) {
        binData(mDlgTitle, mDlgContent, mDlgCancle, mDlgSure, callBack);
        // Applied after the texts, so false keeps back press and outside taps from closing the
        // dialog.
        setCancelable(cancle);
    }


    @Override
    protected void doSomethingBeforesetContentView() {
        super.doSomethingBeforeInitView();
        Window window = getWindow();
        // Removes the decor view's default padding so the layout reaches the window edges;
        // setAttributes reapplies the current parameters.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(getWindow().getAttributes());
    }


    @Override
    public void initView() {
        mDlgHintTitle = findViewById(R.id.dlg_hint_title);
        mDlgHintContent = findViewById(R.id.dlg_hint_content);
        mDlgHintCancel = findViewById(R.id.dlg_hint_cancel);
        // initData dereferences the two button fields, so both IDs must exist in
        // b_commcon_dlg_hint_title.
        mDlgHintSure = findViewById(R.id.dlg_hint_sure);

    }

    @Override
    public void initData() {
        mDlgHintSure.setOnClickListener(this);
        mDlgHintCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlg_hint_cancel) {
            if (mCallBack != null) {
                mCallBack.cancle();
            }
            dismiss();
        } else if (v.getId() == R.id.dlg_hint_sure) {
            if (mCallBack != null) {
                mCallBack.sure();
            }
            dismiss();
        }
    }
}
