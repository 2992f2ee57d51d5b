/*
 * Dialog that can be told which EditText it hosts, so that dismissing it also closes that field's
 * keyboard.
 */
package com.evtedex.commcon.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * InputDialog 使用的 Dialog：关闭前先收起输入框的软键盘（关闭后输入框已失去窗口，无法再收起）
 */
public class InputInnerDialog extends Dialog {

    private EditText mEditText;

    public InputInnerDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setEditText(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void dismiss() {
        // If setEditText was never called, this is a plain dismiss and the keyboard may stay open.
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
