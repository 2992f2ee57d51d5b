/*
 * Shows a MsgInfo message as a title and a body in a non-cancelable dialog, which the close icon
 * or a tap on the backdrop dismisses. Tapping the main card follows the message's redirect. Type 1
 * sends an external ACTION_VIEW intent, and type 2 passes the path to WebViewActivity.toActivity.
 * Following a redirect leaves the dialog open.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.hjq.toast.Toaster;
import com.lib.base.widget.dialog.ImmersionDialog;
import com.almenia.data.bean.resp.MsgInfo;

/**
 * <p>
 * 消息提示弹框
 */
public class GGMsgTipDialog extends ImmersionDialog implements View.OnClickListener {

    private final MsgInfo msgInfo;

    private FrameLayout flRoot;
    private FrameLayout flMain;
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvContent;

    public GGMsgTipDialog(Context context, MsgInfo msgInfo) {
        super(context);
        this.msgInfo = msgInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_gg_msg_tip;
    }

    @Override
    protected void initView() {
        flRoot = findViewById(R.id.gg_fl_dlg_msg_tip_root);
        flMain = findViewById(R.id.gg_fl_dlg_msg_tip_main);
        ivClose = findViewById(R.id.gg_iv_dlg_msg_tip_close);
        tvTitle = findViewById(R.id.gg_tv_dlg_msg_tip_title);
        tvContent = findViewById(R.id.gg_tv_dlg_msg_tip_content);
    }

    @Override
    protected void initData() {
        // A null msgInfo leaves both text views with whatever the layout holds, and blank fields
        // are shown as empty text.
        if (msgInfo != null) {
            tvTitle.setText(StringUtil.isBlank(msgInfo.Title) ? "" : msgInfo.Title);
            tvContent.setText(StringUtil.isBlank(msgInfo.Content) ? "" : msgInfo.Content);
        }
    }

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(this);
        flMain.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // The scroll view gets this listener, but no onClick branch matches its id, so taps on it
        // do nothing and do not reach the card.
        findViewById(R.id.gg_nsv_dlg_msg_tip_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gg_iv_dlg_msg_tip_close) {
            dismiss();
        } else if (id == R.id.gg_fl_dlg_msg_tip_root) {
            dismiss();
        } else if (id == R.id.gg_fl_dlg_msg_tip_main) {
            // This only runs the redirect; the dialog stays visible after it.
            toRedirect();
        }
    }

    private void toRedirect() {
        // Nothing happens when msgInfo is null or the path is blank.
        if (msgInfo == null || StringUtil.isBlank(msgInfo.RedirectPath)) return;

        // Any type other than 1 or 2 is ignored.
        switch (msgInfo.RedirectType) {
            case 1:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(msgInfo.RedirectPath);
                    intent.setData(url);
                    // If no app can open the URI or the start fails, the catch shows a toast
                    // instead of crashing.
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toaster.show("链接异常");
                    e.printStackTrace();
                }
                break;
            case 2:
                WebViewActivity.toActivity(getContext(), msgInfo.RedirectPath);
                break;
        }
    }
}
