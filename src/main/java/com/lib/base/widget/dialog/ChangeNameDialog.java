/*
 * Shows a dialog that edits a name: it displays a title and the current name, and limits input to
 * a weighted length where characters below 128 count 1 and all others count 2. OK passes the text
 * to the listener and closes. Cancel, or a tap on the backdrop, only closes. While the keyboard is
 * open, an ImmersionBar listener lifts the main panel. The context is cast to Activity in onCreate
 * and dismiss, so it must be an Activity.
 */
package com.lib.base.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.evtedex.utils.ScreenUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.lib.base.R;

public class ChangeNameDialog extends ImmersionDialog implements View.OnClickListener {
    /**
     * Cap in weighted units, so 20 ASCII characters fit but only 10 characters of 2 units each.
     */
    private static final int MAX_NAME_LEN = 20;
    private final Context context;
    private final String title;
    private final String currentName;
    private FrameLayout flRoot;
    private FrameLayout flMain;
    private TextView tvTitle;
    private EditText etName;
    private TextView tvCancel;
    private TextView tvOk;

    private OnNameConfirmListener listener;

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int temLen;
            int i;
            // The loop stops as soon as the count passes the cap, leaving i one past the character
            // that crossed it.
            for (i = 0, temLen = 0; temLen <= MAX_NAME_LEN && i < dest.length(); ++i)
                if (dest.charAt(i) < 128) // 非中文字符
                    temLen += 1;
                else
                    temLen += 2;

            // If the existing text alone already passes the cap, the returned replacement is the
            // prefix of dest before the character that crossed it.
            if (temLen > MAX_NAME_LEN) // 原字符串已经没法容下新加的字符
                return dest.subSequence(0, i - 1);

            // Example: dest holds 10 ASCII characters (10 units) and six 2-unit characters are
            // typed; the count reaches 22 at i = 6, so the first 5 are kept for exactly 20 units.
            for (i = 0; temLen <= MAX_NAME_LEN && i < source.length(); ++i)
                if (source.charAt(i) < 128) // 非中文字符
                    temLen += 1;
                else
                    temLen += 2;

            // 超出长度时去掉最后一个字符
            return source.subSequence(0, temLen > MAX_NAME_LEN ? i - 1 : i);
        }
    };

    public ChangeNameDialog(Context context, String currentName, String title) {
        super(context);
        this.context = context;
        // Turns null into empty so setText in initData always gets a string.
        if (currentName == null)
            currentName = "";
        this.currentName = currentName;
        this.title = title;
    }

    public void setOnNameConfirmListener(OnNameConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with((Activity) context, this)
                .keyboardEnable(true)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        if (isPopup) {
                            // Moves the panel up by 66dp so it stays clear of the keyboard; the
                            // listener turns on when keyboardEnable is set.
                            flMain.animate().translationY(-ScreenUtil.dip2px(context, 66f));
                        } else {
                            flMain.animate().translationY(0f);
                        }
                    }
                })
                .init();
        this.setCancelable(true);
        // Back still closes the dialog, and the backdrop closes it through onClick instead of
        // through the window.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_change_name;
    }

    @Override
    protected void initView() {
        flRoot = findViewById(R.id.fl_dlg_change_name_root);
        flMain = findViewById(R.id.fl_dlg_change_name_main);
        tvTitle = findViewById(R.id.tv_dlg_change_name_title);
        etName = findViewById(R.id.et_dlg_change_name);
        tvCancel = findViewById(R.id.tv_dlg_change_name_cancel);
        tvOk = findViewById(R.id.tv_dlg_change_name_ok);
    }

    @Override
    protected void initData() {
        tvTitle.setText(this.title);
        // The filter is set before setText, so an overlong current name is cut too.
        etName.setFilters(new InputFilter[]{filter});
        etName.setText(this.currentName);
    }

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(this);
        // A click listener makes the panel clickable, so taps inside it are consumed and do not
        // reach the root, which would dismiss.
        flMain.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_dlg_change_name_root || id == R.id.tv_dlg_change_name_cancel) {
            dismiss();
        } else if (id == R.id.tv_dlg_change_name_ok) {
            // A local copy keeps the null check and the call on the same reference.
            OnNameConfirmListener listener = this.listener;
            if (listener != null)
                listener.onNameConfirm(etName.getText().toString());
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Releases the ImmersionBar tied to this dialog and hides the keyboard while the EditText
        // is still attached.
        ImmersionBar.destroy((Activity) context, this);
        KeyboardUtils.hideSoftInput(etName);
        super.dismiss();
    }

    public interface OnNameConfirmListener {
        void onNameConfirm(String name);
    }
}
