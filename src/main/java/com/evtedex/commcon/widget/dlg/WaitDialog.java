/*
 * Progress dialog whose theme, layout and outside-touch rule are set here; the data and listener
 * hooks stay empty because it has no content to fill.
 */
package com.evtedex.commcon.widget.dlg;

import android.app.Activity;
import android.content.Context;

import com.evtedex.commcon.R;
import com.lib.base.mvp.page.BaseDialog;

/**
 * 等待对话框：居中显示一个小的进度圈，点击外部不关闭
 */
public class WaitDialog extends BaseDialog {

    public WaitDialog(Context context) {
        super(context, R.style.dlg_wait);
    }

    /**
     * 创建并立即显示
     */
    public static WaitDialog showDialog(Activity activity) {
        // Keep the returned dialog so it can be dismissed when the wait ends; nothing here closes
        // it automatically.
        WaitDialog dialog = new WaitDialog(activity);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.commcon_dlg_wait;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
