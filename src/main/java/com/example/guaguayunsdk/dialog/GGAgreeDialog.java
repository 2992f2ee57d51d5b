/*
 * Full-screen agreement prompt whose text holds two tappable links, which open the user agreement
 * and privacy pages in WebViewActivity. The back key and the framework's outside-touch cancel are
 * both disabled. Instead, tapping the root area or the close icon dismisses without consent, and
 * only the OK button dismisses and then calls OnAgreeListener.onAgree. The content frame has its
 * own click listener that does nothing, so taps inside it are handled there and do not reach the
 * root.
 */
package com.example.guaguayunsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;

public class GGAgreeDialog extends Dialog implements View.OnClickListener {

    private final Context context;

    private FrameLayout flRoot;
    private FrameLayout flMain;
    private TextView tvAgreement;
    private ImageView ivClose;
    private TextView tvOk;

    private final OnAgreeListener listener;
    public GGAgreeDialog(Context context, OnAgreeListener listener) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_gg_agree);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        flRoot = findViewById(R.id.gg_fl_dlg_agree_root);
        flMain = findViewById(R.id.gg_fl_dlg_agree_main);
        tvAgreement = findViewById(R.id.gg_tv_dlg_agreement);
        ivClose = findViewById(R.id.gg_iv_dlg_agree_close);
        tvOk = findViewById(R.id.gg_tv_dlg_agree_ok);
        flRoot.setOnClickListener(this);
        flMain.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        bindAgreementText();
    }

    /**
     * Places spans at fixed character offsets in login_bottom_str: 7 to 18 for the user agreement
     * and 19 to the end for the privacy policy. The string must therefore be at least 19
     * characters long, and any edit to it needs these offsets updated.
     */
    private void bindAgreementText() {
        SpannableStringBuilder span = new SpannableStringBuilder(
                context.getResources().getString(R.string.login_bottom_str));
        span.setSpan(new TextUserAgreementClick(), 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextPrivacyClick(), 19, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
        // highlight color hides the tap background on the link text.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(context.getResources().getColor(R.color.transparent));
        tvAgreement.setText(span);
    }

    /**
     * Looks up the page URL by type code in PreManager. It opens the page only when the URL is
     * non-null, non-empty and not "?"; otherwise the tap does nothing.
     */
    private void toAgreementWeb(int type, String title) {
        String url = PreManager.getInstance().getAppOpenPageUrl(type);
        if (url != null && !url.isEmpty() && !"?".equals(url)) {
            WebViewActivity.toActivity(context, url, title);
        }
    }

    private class TextUserAgreementClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0289fa"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Type code 7001 goes with the user agreement title; TextPrivacyClick passes 7002 with
            // the privacy title.
            toAgreementWeb(7001, "用户协议");
        }
    }

    private class TextPrivacyClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0289fa"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            toAgreementWeb(7002, "隐私政策");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gg_fl_dlg_agree_root || id == R.id.gg_iv_dlg_agree_close) {
            dismiss();
        } else if (id == R.id.gg_fl_dlg_agree_main) {
            // 点击内容区域，不传递事件
        } else if (id == R.id.gg_tv_dlg_agree_ok) {
            // Because the dialog is dismissed first, the listener runs after it has closed.
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        }
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
