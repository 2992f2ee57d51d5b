/*
 * Modal hint dialog with a message and two buttons. Callers get it already shown from showDialog,
 * then call binData to fill the texts and register a HintCallBack. A click on either button
 * reports to that callback and closes the dialog. Text views are looked up in initView, and click
 * listeners are attached in initData.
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

public class HintDialog extends BaseDialog implements View.OnClickListener {

    private HintCallBack mCallBack;
    private TextView dlgHintContent;
    private TextView dlgHintCancel;
    private TextView dlgHintSure;


    public HintDialog(@NonNull Context context) {
        super(context, R.style.dlg_wait);
    }

    /**
     * Shows before returning; binData on the result depends on the view fields, which stay null
     * until initView has run.
     */
    public static HintDialog showDialog(Context context) {
        HintDialog dialog = new HintDialog(context);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b_commcon_dlg_hint;
    }

    @Override
    protected void initListener() {

    }

    public interface HintCallBack {
        void cancle();

        void sure();
    }


    /**
     * Null or empty arguments keep the layout's default text, and a view field that is still null
     * skips its text; the callback is stored in every case.
     */
    public void binData(String content, String cancle, String sure, HintCallBack callBack) {
        if (dlgHintContent != null && !TextUtils.isEmpty(content)) {
            dlgHintContent.setText(content);
        }
        if (dlgHintCancel != null && !TextUtils.isEmpty(cancle)) {
            dlgHintCancel.setText(cancle);
        }

        if (dlgHintSure != null && !TextUtils.isEmpty(sure)) {
            dlgHintSure.setText(sure);
        }
        mCallBack = callBack;
    }

    /**
     * Same as the four-argument form, plus setCancelable: passing false stops back press from
     * closing the dialog, so a button must be chosen.
     */
    public void binData(String content, String cancle, String sure, HintCallBack callBack, boolean cancelable) {
        if (dlgHintContent != null && !TextUtils.isEmpty(content)) {
            dlgHintContent.setText(content);
        }
        if (dlgHintCancel != null && !TextUtils.isEmpty(cancle)) {
            dlgHintCancel.setText(cancle);
        }

        if (dlgHintSure != null && !TextUtils.isEmpty(sure)) {
            dlgHintSure.setText(sure);
        }
        mCallBack = callBack;
        setCancelable(cancelable);
    }


    @Override
    protected void doSomethingBeforesetContentView() {
        super.doSomethingBeforeInitView();
        // Zeroing the decor view padding lets the layout fill the window to its edges.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(getWindow().getAttributes());
    }


    @Override
    public void initView() {
        dlgHintContent = findViewById(R.id.dlg_hint_content);
        dlgHintCancel = findViewById(R.id.dlg_hint_cancel);
        dlgHintSure = findViewById(R.id.dlg_hint_sure);

    }

    @Override
    public void initData() {
        dlgHintSure.setOnClickListener(this);
        dlgHintCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlg_hint_cancel) {
            if (mCallBack != null) {
                mCallBack.cancle();
            }
            // The dialog closes after the callback, even when no callback was set.
            dismiss();
        } else if (v.getId() == R.id.dlg_hint_sure) {
            if (mCallBack != null) {
                mCallBack.sure();
            }
            dismiss();
        }
    }
}
